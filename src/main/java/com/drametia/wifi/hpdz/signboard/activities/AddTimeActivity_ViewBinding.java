/*
 * Binds the views of the screen for adding a time entry into the fields of an AddTimeActivity, and
 * clears them again. The constructor finds each view by id in the source view, checks its class,
 * and assigns it to the matching field on the target. Later, unbind nulls the same fields and
 * drops the target. The constructor must run before unbind, and a second unbind call throws.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;
import com.wx.wheelview.widget.WheelView;

/**
 * The type parameter lets subclasses of AddTimeActivity be bound by this same code.
 */
public class AddTimeActivity_ViewBinding<T extends AddTimeActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public AddTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from the description string, if the id is
    // absent or the view has another class. A layout change therefore fails here rather than as a
    // later null field.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.btnAddTimeOk = Utils.findRequiredViewAsType(source, R.id.btn_add_time_ok, "field 'btnAddTimeOk'", Button.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.rbAddTimeOff = Utils.findRequiredViewAsType(source, R.id.rb_add_time_off, "field 'rbAddTimeOff'", RadioButton.class);
    target.rbAddTimeStable = Utils.findRequiredViewAsType(source, R.id.rb_add_time_stable, "field 'rbAddTimeStable'", RadioButton.class);
    target.rbAddTimeFlash = Utils.findRequiredViewAsType(source, R.id.rb_add_time_flash, "field 'rbAddTimeFlash'", RadioButton.class);
    target.rbAddTimeScroll = Utils.findRequiredViewAsType(source, R.id.rb_add_time_scroll, "field 'rbAddTimeScroll'", RadioButton.class);
    target.rgAddTimeMode = Utils.findRequiredViewAsType(source, R.id.rg_add_time_mode, "field 'rgAddTimeMode'", RadioGroup.class);
    // Hour and minute wheels together give the time of the entry.
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.wv_minute, "field 'wvMinute'", WheelView.class);
    // One checkbox per weekday, Sunday first.
    target.cbSun = Utils.findRequiredViewAsType(source, R.id.cb_sun, "field 'cbSun'", CheckBox.class);
    target.cbMon = Utils.findRequiredViewAsType(source, R.id.cb_mon, "field 'cbMon'", CheckBox.class);
    target.cbTue = Utils.findRequiredViewAsType(source, R.id.cb_tue, "field 'cbTue'", CheckBox.class);
    target.cbWed = Utils.findRequiredViewAsType(source, R.id.cb_wed, "field 'cbWed'", CheckBox.class);
    target.cbThu = Utils.findRequiredViewAsType(source, R.id.cb_thu, "field 'cbThu'", CheckBox.class);
    target.cbFri = Utils.findRequiredViewAsType(source, R.id.cb_fri, "field 'cbFri'", CheckBox.class);
    target.cbSat = Utils.findRequiredViewAsType(source, R.id.cb_sat, "field 'cbSat'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a repeated unbind fail loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views while the activity object may still be referenced.
    target.btnBack = null;
    target.btnAddTimeOk = null;
    target.tbHead = null;
    target.rbAddTimeOff = null;
    target.rbAddTimeStable = null;
    target.rbAddTimeFlash = null;
    target.rbAddTimeScroll = null;
    target.rgAddTimeMode = null;
    target.wvHour = null;
    target.wvMinute = null;
    target.cbSun = null;
    target.cbMon = null;
    target.cbTue = null;
    target.cbWed = null;
    target.cbThu = null;
    target.cbFri = null;
    target.cbSat = null;

    // Cleared last, so the guard above trips on the next call.
    this.target = null;
  }
}
