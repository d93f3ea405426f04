/*
 * Binds the five views of UserNameSetActivity, including the name EditText and the save button,
 * into its fields, and nulls them again on unbind. The constructor must run first; unbind then
 * works only once, because it clears the stored target that it checks.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class UserNameSetActivity_ViewBinding<T extends UserNameSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserNameSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view's class does not match
    // the field type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.etSetUserName = Utils.findRequiredViewAsType(source, R.id.et_set_user_name, "field 'etSetUserName'", EditText.class);
    target.btnUndoUserName = Utils.findRequiredViewAsType(source, R.id.btn_undo_user_name, "field 'btnUndoUserName'", ImageButton.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // This guard makes a second unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.etSetUserName = null;
    target.btnUndoUserName = null;
    target.btnSave = null;

    this.target = null;
  }
}
