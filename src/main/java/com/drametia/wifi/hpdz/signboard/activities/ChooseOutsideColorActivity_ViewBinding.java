/*
 * Binds the views of ChooseOutsideColorActivity by id and clears them again. The constructor looks
 * up each of the twelve views in source, casts it to its field's type and writes it onto target.
 * unbind sets the same fields back to null and drops target, so a second unbind fails.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class ChooseOutsideColorActivity_ViewBinding<T extends ChooseOutsideColorActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run, which marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public ChooseOutsideColorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // expected class, naming the quoted field in the message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.btnOutsideSave = Utils.findRequiredViewAsType(source, R.id.btn_outside_save, "field 'btnOutsideSave'", Button.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.gvOutsideColors = Utils.findRequiredViewAsType(source, R.id.gv_outside_colors, "field 'gvOutsideColors'", GridView.class);
    target.outsideColor1 = Utils.findRequiredViewAsType(source, R.id.outside_color_1, "field 'outsideColor1'", ImageView.class);
    target.outsideColor2 = Utils.findRequiredViewAsType(source, R.id.outside_color_2, "field 'outsideColor2'", ImageView.class);
    target.outsideColor3 = Utils.findRequiredViewAsType(source, R.id.outside_color_3, "field 'outsideColor3'", ImageView.class);
    target.outsideColor4 = Utils.findRequiredViewAsType(source, R.id.outside_color_4, "field 'outsideColor4'", ImageView.class);
    target.outsideColor5 = Utils.findRequiredViewAsType(source, R.id.outside_color_5, "field 'outsideColor5'", ImageView.class);
    target.outsideColor6 = Utils.findRequiredViewAsType(source, R.id.outside_color_6, "field 'outsideColor6'", ImageView.class);
    target.outsideColor7 = Utils.findRequiredViewAsType(source, R.id.outside_color_7, "field 'outsideColor7'", ImageView.class);
    target.outsideColor8 = Utils.findRequiredViewAsType(source, R.id.outside_color_8, "field 'outsideColor8'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnOutsideSave = null;
    target.tbHead = null;
    target.gvOutsideColors = null;
    target.outsideColor1 = null;
    target.outsideColor2 = null;
    target.outsideColor3 = null;
    target.outsideColor4 = null;
    target.outsideColor5 = null;
    target.outsideColor6 = null;
    target.outsideColor7 = null;
    target.outsideColor8 = null;

    // Clearing the reference makes any later unbind call throw.
    this.target = null;
  }
}
