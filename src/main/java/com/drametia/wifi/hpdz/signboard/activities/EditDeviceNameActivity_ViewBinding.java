/*
 * Binds EditDeviceNameActivity's back, save and undo buttons, its toolbar and its name input to
 * views found by id in the given root. A missing view or a wrong type fails at bind time, and the
 * message names the quoted field. Unbind nulls every bound field and the target, so a repeated
 * unbind throws IllegalStateException.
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

public class EditDeviceNameActivity_ViewBinding<T extends EditDeviceNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditDeviceNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.btnSaveDeviceName = Utils.findRequiredViewAsType(source, R.id.btn_save_device_name, "field 'btnSaveDeviceName'", Button.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.etSetDeviceName = Utils.findRequiredViewAsType(source, R.id.et_set_device_name, "field 'etSetDeviceName'", EditText.class);
    target.btnUndoDeviceName = Utils.findRequiredViewAsType(source, R.id.btn_undo_device_name, "field 'btnUndoDeviceName'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnSaveDeviceName = null;
    target.tbHead = null;
    target.etSetDeviceName = null;
    target.btnUndoDeviceName = null;

    this.target = null;
  }
}
