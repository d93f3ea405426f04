/*
 * Binds ChooseTimeActivity's six view fields to views looked up by id in the given root, and
 * clears them again on unbind. Each lookup is required and cast to the declared type, and the
 * quoted field name is used in the error raised when a view is missing. After unbind, the target
 * reference is null, so a second unbind throws IllegalStateException instead of silently doing
 * nothing.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class ChooseTimeActivity_ViewBinding<T extends ChooseTimeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.btnAddTime = Utils.findRequiredViewAsType(source, R.id.btn_add_time, "field 'btnAddTime'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.btnContentAddTime = Utils.findRequiredViewAsType(source, R.id.btn_content_add_time, "field 'btnContentAddTime'", ImageButton.class);
    target.rvChooseTime = Utils.findRequiredViewAsType(source, R.id.rv_choose_Time, "field 'rvChooseTime'", RecyclerView.class);
    target.tvContentAddTime = Utils.findRequiredViewAsType(source, R.id.tv_content_add_time, "field 'tvContentAddTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnAddTime = null;
    target.tbHead = null;
    target.btnContentAddTime = null;
    target.rvChooseTime = null;
    target.tvContentAddTime = null;

    this.target = null;
  }
}
