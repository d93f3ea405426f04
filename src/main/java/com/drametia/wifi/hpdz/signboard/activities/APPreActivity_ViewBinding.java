/*
 * Binds the five views annotated in APPreActivity into its fields by id and type, and clears those
 * fields again in unbind.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class APPreActivity_ViewBinding<T extends APPreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public APPreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain every one of these ids with a matching
    // view type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.btnStartConnect = Utils.findRequiredViewAsType(source, R.id.btn_start_connect, "field 'btnStartConnect'", Button.class);
    target.tvApPreTitle = Utils.findRequiredViewAsType(source, R.id.tv_ap_pre_title, "field 'tvApPreTitle'", TextView.class);
    target.layoutApPreTimeOut = Utils.findRequiredViewAsType(source, R.id.layout_ap_pre_time_out, "field 'layoutApPreTimeOut'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.btnStartConnect = null;
    target.tvApPreTitle = null;
    target.layoutApPreTimeOut = null;

    this.target = null;
  }
}
