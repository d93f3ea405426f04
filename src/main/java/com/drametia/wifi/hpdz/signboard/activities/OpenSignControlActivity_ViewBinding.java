/*
 * Wires the sign-control screen's views into an OpenSignControlActivity's fields and releases
 * them. The constructor looks up 27 views: back button, toolbar, power switch image and label, the
 * three mode buttons and their group, the three chooser entries and sixteen colour swatches. It
 * must run before the activity touches any of those fields. unbind may run only once and leaves
 * every field null again.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class OpenSignControlActivity_ViewBinding<T extends OpenSignControlActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; null marks bindings already released.
   */
  protected T target;

  /**
   * Each lookup throws if its id is absent under source or the view has another class, naming the
   * quoted field in the message, so the layout must contain all 27 ids. target is stored before
   * the lookups begin.
   */
  @UiThread
  public OpenSignControlActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.rbStable = Utils.findRequiredViewAsType(source, R.id.rb_stable, "field 'rbStable'", RadioButton.class);
    target.rbScroll = Utils.findRequiredViewAsType(source, R.id.rb_scroll, "field 'rbScroll'", RadioButton.class);
    target.rbFlash = Utils.findRequiredViewAsType(source, R.id.rb_flash, "field 'rbFlash'", RadioButton.class);
    target.rgMode = Utils.findRequiredViewAsType(source, R.id.rg_mode, "field 'rgMode'", RadioGroup.class);
    target.btnChooseOutsideColor = Utils.findRequiredViewAsType(source, R.id.btn_choose_outside_color, "field 'btnChooseOutsideColor'", LinearLayout.class);
    target.btnChooseInsideColor = Utils.findRequiredViewAsType(source, R.id.btn_choose_inside_color, "field 'btnChooseInsideColor'", LinearLayout.class);
    target.btnChooseTime = Utils.findRequiredViewAsType(source, R.id.btn_choose_time, "field 'btnChooseTime'", ImageView.class);
    // The swatch views are bound in slot order 1 to 8, which is the order the activity uses when
    // it fills them from its colour lists.
    target.controlOutsideColor1 = Utils.findRequiredViewAsType(source, R.id.control_outside_color_1, "field 'controlOutsideColor1'", ImageView.class);
    target.controlOutsideColor2 = Utils.findRequiredViewAsType(source, R.id.control_outside_color_2, "field 'controlOutsideColor2'", ImageView.class);
    target.controlOutsideColor3 = Utils.findRequiredViewAsType(source, R.id.control_outside_color_3, "field 'controlOutsideColor3'", ImageView.class);
    target.controlOutsideColor4 = Utils.findRequiredViewAsType(source, R.id.control_outside_color_4, "field 'controlOutsideColor4'", ImageView.class);
    target.controlOutsideColor5 = Utils.findRequiredViewAsType(source, R.id.control_outside_color_5, "field 'controlOutsideColor5'", ImageView.class);
    target.controlOutsideColor6 = Utils.findRequiredViewAsType(source, R.id.control_outside_color_6, "field 'controlOutsideColor6'", ImageView.class);
    target.controlOutsideColor7 = Utils.findRequiredViewAsType(source, R.id.control_outside_color_7, "field 'controlOutsideColor7'", ImageView.class);
    target.controlOutsideColor8 = Utils.findRequiredViewAsType(source, R.id.control_outside_color_8, "field 'controlOutsideColor8'", ImageView.class);
    target.controlInsideColor1 = Utils.findRequiredViewAsType(source, R.id.control_inside_color_1, "field 'controlInsideColor1'", ImageView.class);
    target.controlInsideColor2 = Utils.findRequiredViewAsType(source, R.id.control_inside_color_2, "field 'controlInsideColor2'", ImageView.class);
    target.controlInsideColor3 = Utils.findRequiredViewAsType(source, R.id.control_inside_color_3, "field 'controlInsideColor3'", ImageView.class);
    target.controlInsideColor4 = Utils.findRequiredViewAsType(source, R.id.control_inside_color_4, "field 'controlInsideColor4'", ImageView.class);
    target.controlInsideColor5 = Utils.findRequiredViewAsType(source, R.id.control_inside_color_5, "field 'controlInsideColor5'", ImageView.class);
    target.controlInsideColor6 = Utils.findRequiredViewAsType(source, R.id.control_inside_color_6, "field 'controlInsideColor6'", ImageView.class);
    target.controlInsideColor7 = Utils.findRequiredViewAsType(source, R.id.control_inside_color_7, "field 'controlInsideColor7'", ImageView.class);
    target.controlInsideColor8 = Utils.findRequiredViewAsType(source, R.id.control_inside_color_8, "field 'controlInsideColor8'", ImageView.class);
  }

  /**
   * A subclass that overrides unbind must call this version, or these fields stay set.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.ivSwitch = null;
    target.tvSwitch = null;
    target.rbStable = null;
    target.rbScroll = null;
    target.rbFlash = null;
    target.rgMode = null;
    target.btnChooseOutsideColor = null;
    target.btnChooseInsideColor = null;
    target.btnChooseTime = null;
    target.controlOutsideColor1 = null;
    target.controlOutsideColor2 = null;
    target.controlOutsideColor3 = null;
    target.controlOutsideColor4 = null;
    target.controlOutsideColor5 = null;
    target.controlOutsideColor6 = null;
    target.controlOutsideColor7 = null;
    target.controlOutsideColor8 = null;
    target.controlInsideColor1 = null;
    target.controlInsideColor2 = null;
    target.controlInsideColor3 = null;
    target.controlInsideColor4 = null;
    target.controlInsideColor5 = null;
    target.controlInsideColor6 = null;
    target.controlInsideColor7 = null;
    target.controlInsideColor8 = null;

    // Clearing target last is what makes any later unbind call fail at the check above.
    this.target = null;
  }
}
