/*
 * Connects the font-colour screen's widgets to the activity's fields and later disconnects them.
 * The constructor finds each view by resource id in the source tree and assigns it, typed, to the
 * target activity. unbind nulls the same fields and releases the activity. unbind may be called
 * only once after construction, because a repeat call throws.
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

/**
 * The generic bound lets subclasses of the activity use these bindings; target is kept only so
 * that unbind can clear it.
 */
public class ChooseFontColorActivity_ViewBinding<T extends ChooseFontColorActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a missing id or a mismatched widget class throws during binding,
   * with the field's name in the message.
   */
  @UiThread
  public ChooseFontColorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.insideColor1 = Utils.findRequiredViewAsType(source, R.id.inside_color_1, "field 'insideColor1'", ImageView.class);
    target.insideColor2 = Utils.findRequiredViewAsType(source, R.id.inside_color_2, "field 'insideColor2'", ImageView.class);
    target.insideColor3 = Utils.findRequiredViewAsType(source, R.id.inside_color_3, "field 'insideColor3'", ImageView.class);
    target.insideColor4 = Utils.findRequiredViewAsType(source, R.id.inside_color_4, "field 'insideColor4'", ImageView.class);
    target.insideColor5 = Utils.findRequiredViewAsType(source, R.id.inside_color_5, "field 'insideColor5'", ImageView.class);
    target.insideColor6 = Utils.findRequiredViewAsType(source, R.id.inside_color_6, "field 'insideColor6'", ImageView.class);
    target.insideColor7 = Utils.findRequiredViewAsType(source, R.id.inside_color_7, "field 'insideColor7'", ImageView.class);
    target.insideColor8 = Utils.findRequiredViewAsType(source, R.id.inside_color_8, "field 'insideColor8'", ImageView.class);
    target.gvInsideColors = Utils.findRequiredViewAsType(source, R.id.gv_inside_colors, "field 'gvInsideColors'", GridView.class);
    target.btnInsideSave = Utils.findRequiredViewAsType(source, R.id.btn_inside_save, "field 'btnInsideSave'", Button.class);
  }

  /**
   * Subclass overrides must call super so that these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first call nulled target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.insideColor1 = null;
    target.insideColor2 = null;
    target.insideColor3 = null;
    target.insideColor4 = null;
    target.insideColor5 = null;
    target.insideColor6 = null;
    target.insideColor7 = null;
    target.insideColor8 = null;
    target.gvInsideColors = null;
    target.btnInsideSave = null;

    this.target = null;
  }
}
