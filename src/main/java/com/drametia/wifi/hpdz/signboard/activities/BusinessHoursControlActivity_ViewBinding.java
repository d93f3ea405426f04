/*
 * Connects the business-hours screen's widgets to the activity's fields and later disconnects
 * them. The constructor looks up each widget in the source view tree by its resource id and stores
 * it in the matching field of the target activity. unbind later sets every one of those fields
 * back to null and drops its own reference to the activity. The constructor must run first, and
 * unbind may then be called only once, because a second call finds the target already cleared and
 * throws. Each lookup names its field in a string, so a missing view produces an error that says
 * which field failed.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

/**
 * Keeps the activity it filled in, so that unbind can clear the same instance. The generic bound
 * lets a subclass of the activity reuse these bindings.
 */
public class BusinessHoursControlActivity_ViewBinding<T extends BusinessHoursControlActivity> implements Unbinder {
  /**
   * Holds the activity until unbind runs and is null afterwards; unbind uses that null as its
   * "already cleared" signal.
   */
  protected T target;

  /**
   * Runs on the UI thread. Every lookup is required: a missing id, or a view of the wrong class,
   * makes ButterKnife throw here instead of leaving a field null for later code to trip over.
   */
  @UiThread
  public BusinessHoursControlActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.btnTimeSetSave = Utils.findRequiredViewAsType(source, R.id.btn_time_set_save, "field 'btnTimeSetSave'", Button.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.tvMon = Utils.findRequiredViewAsType(source, R.id.tv_mon, "field 'tvMon'", TextView.class);
    target.tvEndTime1 = Utils.findRequiredViewAsType(source, R.id.tv_end_time_1, "field 'tvEndTime1'", TextView.class);
    // The divider lines are bound with findRequiredView rather than the typed variant, so they are
    // stored as plain View and no cast is checked.
    target.lineMon = Utils.findRequiredView(source, R.id.line_mon, "field 'lineMon'");
    target.tvStartTime1 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_1, "field 'tvStartTime1'", TextView.class);
    target.tvTue = Utils.findRequiredViewAsType(source, R.id.tv_tue, "field 'tvTue'", TextView.class);
    target.tvEndTime2 = Utils.findRequiredViewAsType(source, R.id.tv_end_time_2, "field 'tvEndTime2'", TextView.class);
    target.lineTue = Utils.findRequiredView(source, R.id.line_tue, "field 'lineTue'");
    target.tvStartTime2 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_2, "field 'tvStartTime2'", TextView.class);
    target.tvWed = Utils.findRequiredViewAsType(source, R.id.tv_wed, "field 'tvWed'", TextView.class);
    target.tvEndTime3 = Utils.findRequiredViewAsType(source, R.id.tv_end_time_3, "field 'tvEndTime3'", TextView.class);
    target.lineWed = Utils.findRequiredView(source, R.id.line_wed, "field 'lineWed'");
    target.tvStartTime3 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_3, "field 'tvStartTime3'", TextView.class);
    target.tvThu = Utils.findRequiredViewAsType(source, R.id.tv_thu, "field 'tvThu'", TextView.class);
    target.tvEndTime4 = Utils.findRequiredViewAsType(source, R.id.tv_end_time_4, "field 'tvEndTime4'", TextView.class);
    target.lineThu = Utils.findRequiredView(source, R.id.line_thu, "field 'lineThu'");
    target.tvStartTime4 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_4, "field 'tvStartTime4'", TextView.class);
    target.tvFri = Utils.findRequiredViewAsType(source, R.id.tv_fri, "field 'tvFri'", TextView.class);
    target.tvEndTime5 = Utils.findRequiredViewAsType(source, R.id.tv_end_time_5, "field 'tvEndTime5'", TextView.class);
    target.lineFri = Utils.findRequiredView(source, R.id.line_fri, "field 'lineFri'");
    target.tvStartTime5 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_5, "field 'tvStartTime5'", TextView.class);
    target.tvSat = Utils.findRequiredViewAsType(source, R.id.tv_sat, "field 'tvSat'", TextView.class);
    target.tvEndTime6 = Utils.findRequiredViewAsType(source, R.id.tv_end_time_6, "field 'tvEndTime6'", TextView.class);
    target.lineSat = Utils.findRequiredView(source, R.id.line_sat, "field 'lineSat'");
    target.tvStartTime6 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_6, "field 'tvStartTime6'", TextView.class);
    target.tvEndTime7 = Utils.findRequiredViewAsType(source, R.id.tv_end_time_7, "field 'tvEndTime7'", TextView.class);
    target.lineSun = Utils.findRequiredView(source, R.id.line_sun, "field 'lineSun'");
    target.tvStartTime7 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_7, "field 'tvStartTime7'", TextView.class);
    target.tvSun = Utils.findRequiredViewAsType(source, R.id.tv_sun, "field 'tvSun'", TextView.class);
  }

  /**
   * Subclasses that override this must call super, so that these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails at this point, because the first call set target to null
    // at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.btnTimeSetSave = null;
    target.ivSwitch = null;
    target.tvSwitch = null;
    target.tvMon = null;
    target.tvEndTime1 = null;
    target.lineMon = null;
    target.tvStartTime1 = null;
    target.tvTue = null;
    target.tvEndTime2 = null;
    target.lineTue = null;
    target.tvStartTime2 = null;
    target.tvWed = null;
    target.tvEndTime3 = null;
    target.lineWed = null;
    target.tvStartTime3 = null;
    target.tvThu = null;
    target.tvEndTime4 = null;
    target.lineThu = null;
    target.tvStartTime4 = null;
    target.tvFri = null;
    target.tvEndTime5 = null;
    target.lineFri = null;
    target.tvStartTime5 = null;
    target.tvSat = null;
    target.tvEndTime6 = null;
    target.lineSat = null;
    target.tvStartTime6 = null;
    target.tvEndTime7 = null;
    target.lineSun = null;
    target.tvStartTime7 = null;
    target.tvSun = null;

    // Dropping the reference here lets the activity be collected and arms the guard above for any
    // repeated call.
    this.target = null;
  }
}
