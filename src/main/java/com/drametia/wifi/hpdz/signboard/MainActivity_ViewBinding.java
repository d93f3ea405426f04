/*
 * Connects MainActivity's annotated view fields to the inflated layout and releases them. The
 * constructor finds each of the ten views in source by id, casts it to the field's type and
 * assigns it to target. unbind nulls those same fields and then drops target, so a second unbind
 * throws.
 */
package com.drametia.wifi.hpdz.signboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the layout lacks that id or the
    // view has another type.
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    target.btnMainUserSetting = Utils.findRequiredViewAsType(source, R.id.btn_main_user_setting, "field 'btnMainUserSetting'", LinearLayout.class);
    target.rlHeadLayout = Utils.findRequiredViewAsType(source, R.id.rl_head_layout, "field 'rlHeadLayout'", FrameLayout.class);
    target.gvMainDevice = Utils.findRequiredViewAsType(source, R.id.gv_main_device, "field 'gvMainDevice'", GridView.class);
    target.tvMainNickName = Utils.findRequiredViewAsType(source, R.id.tv_main_nickName, "field 'tvMainNickName'", TextView.class);
    target.tvMainAccount = Utils.findRequiredViewAsType(source, R.id.tv_main_account, "field 'tvMainAccount'", TextView.class);
    target.cbMainLocal = Utils.findRequiredViewAsType(source, R.id.cb_main_local, "field 'cbMainLocal'", CheckBox.class);
    target.cbMainRemote = Utils.findRequiredViewAsType(source, R.id.cb_main_remote, "field 'cbMainRemote'", CheckBox.class);
    target.btnMainAddNoneDevice = Utils.findRequiredViewAsType(source, R.id.btn_main_add_none_device, "field 'btnMainAddNoneDevice'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null after the first unbind, so this check is what rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbHead = null;
    target.civHead = null;
    target.btnMainUserSetting = null;
    target.rlHeadLayout = null;
    target.gvMainDevice = null;
    target.tvMainNickName = null;
    target.tvMainAccount = null;
    target.cbMainLocal = null;
    target.cbMainRemote = null;
    target.btnMainAddNoneDevice = null;

    // Clearing the reference last lets the field resets above still reach the activity.
    this.target = null;
  }
}
