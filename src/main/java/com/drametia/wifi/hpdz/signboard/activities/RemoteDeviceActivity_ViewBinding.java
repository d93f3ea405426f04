/*
 * Binds seven views of a RemoteDeviceActivity layout into that activity's fields and clears them
 * again. The constructor looks up each view by resource id inside the source view and checks its
 * class before storing it. unbind nulls the same fields and then drops the target reference, so
 * the pair must be called constructor first and unbind at most once.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class RemoteDeviceActivity_ViewBinding<T extends RemoteDeviceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RemoteDeviceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is absent from the source view or
    // the view has another class. The quoted field name is used in that error message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tvRemoteDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_remote_device_name, "field 'tvRemoteDeviceName'", TextView.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.tvSetDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_set_device_name, "field 'tvSetDeviceName'", TextView.class);
    target.btnEditDeviceName = Utils.findRequiredViewAsType(source, R.id.btn_edit_device_name, "field 'btnEditDeviceName'", RelativeLayout.class);
    target.btnRemoteGoSign = Utils.findRequiredViewAsType(source, R.id.btn_remote_go_sign, "field 'btnRemoteGoSign'", FrameLayout.class);
    target.btnRemoteGoHour = Utils.findRequiredViewAsType(source, R.id.btn_remote_go_hour, "field 'btnRemoteGoHour'", FrameLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tvRemoteDeviceName = null;
    target.tbHead = null;
    target.tvSetDeviceName = null;
    target.btnEditDeviceName = null;
    target.btnRemoteGoSign = null;
    target.btnRemoteGoHour = null;

    // Dropping the reference lets the activity be collected and arms the guard above.
    this.target = null;
  }
}
