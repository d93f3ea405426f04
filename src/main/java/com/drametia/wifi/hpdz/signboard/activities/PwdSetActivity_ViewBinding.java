/*
 * Binds the password-setting screen's views to fields of a target activity: the constructor looks
 * up each view by id inside the source view, casts it to the field's type and fails if any view is
 * absent. unbind nulls every one of those fields and then drops the target. Calls must come in
 * order: construct once, then call unbind at most once, since a second call finds no target and
 * throws.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class PwdSetActivity_ViewBinding<T extends PwdSetActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; unbind uses null here to detect that it already
   * ran.
   */
  protected T target;

  @UiThread
  public PwdSetActivity_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same fields that the lookups below fill.
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.etSetPwd1 = Utils.findRequiredViewAsType(source, R.id.et_set_pwd_1, "field 'etSetPwd1'", EditText.class);
    target.btnUndoPwd1 = Utils.findRequiredViewAsType(source, R.id.btn_undo_pwd_1, "field 'btnUndoPwd1'", ImageButton.class);
    target.etSetPwd2 = Utils.findRequiredViewAsType(source, R.id.et_set_pwd_2, "field 'etSetPwd2'", EditText.class);
    target.btnUndoPwd2 = Utils.findRequiredViewAsType(source, R.id.btn_undo_pwd_2, "field 'btnUndoPwd2'", ImageButton.class);
    target.btnSetPwd = Utils.findRequiredViewAsType(source, R.id.btn_set_pwd, "field 'btnSetPwd'", Button.class);
    target.cbShowPwd1 = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd_1, "field 'cbShowPwd1'", CheckBox.class);
    target.cbShowPwd2 = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd_2, "field 'cbShowPwd2'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.etSetPwd1 = null;
    target.btnUndoPwd1 = null;
    target.etSetPwd2 = null;
    target.btnUndoPwd2 = null;
    target.btnSetPwd = null;
    target.cbShowPwd1 = null;
    target.cbShowPwd2 = null;

    // Clearing the reference last means a failure above leaves the binding still usable for a
    // retry.
    this.target = null;
  }
}
