/*
 * Binds EmailSetActivity's back, undo and bind buttons, its toolbar and its email input to views
 * found by id in the given root, each required and cast to its declared type. Unbind nulls those
 * fields and the target reference, so calling it again throws IllegalStateException.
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

public class EmailSetActivity_ViewBinding<T extends EmailSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EmailSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.etSetEmail = Utils.findRequiredViewAsType(source, R.id.et_set_email, "field 'etSetEmail'", EditText.class);
    target.btnUndoEmail = Utils.findRequiredViewAsType(source, R.id.btn_undo_email, "field 'btnUndoEmail'", ImageButton.class);
    target.btnBindEmail = Utils.findRequiredViewAsType(source, R.id.btn_bind_email, "field 'btnBindEmail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.etSetEmail = null;
    target.btnUndoEmail = null;
    target.btnBindEmail = null;

    this.target = null;
  }
}
