package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the thirteen views of the user settings layout into the fields of UserSettingActivity and
 * nulls them again on unbind. The constructor finds each view by id in the source view and checks
 * its class; unbind clears the same fields and then the target, so it works only once. These are
 * the fields that UserSettingActivity's init, click handling and bus subscribers read, so all of
 * them must be set before any of those run.
 */
public class UserSettingActivity_ViewBinding<T extends UserSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or of another class, naming
    // the field in its message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    // The avatar view is a CircleImageView from the hdodenhof library, and the class check uses
    // that exact type.
    target.civSetHead = Utils.findRequiredViewAsType(source, R.id.civ_set_head, "field 'civSetHead'", CircleImageView.class);
    target.tvSetUserName = Utils.findRequiredViewAsType(source, R.id.tv_set_user_name, "field 'tvSetUserName'", TextView.class);
    target.btnSetUserName = Utils.findRequiredViewAsType(source, R.id.btn_set_user_name, "field 'btnSetUserName'", RelativeLayout.class);
    target.tvSetEmail = Utils.findRequiredViewAsType(source, R.id.tv_set_email, "field 'tvSetEmail'", TextView.class);
    target.btnSetEmail = Utils.findRequiredViewAsType(source, R.id.btn_set_email, "field 'btnSetEmail'", RelativeLayout.class);
    target.tvSetPwd = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
    target.btnSetPwd = Utils.findRequiredViewAsType(source, R.id.btn_set_pwd, "field 'btnSetPwd'", RelativeLayout.class);
    target.btnSetForgetPwd = Utils.findRequiredViewAsType(source, R.id.btn_set_forget_pwd, "field 'btnSetForgetPwd'", RelativeLayout.class);
    target.btnSetQuit = Utils.findRequiredViewAsType(source, R.id.btn_set_quit, "field 'btnSetQuit'", RelativeLayout.class);
    target.btnSetUserAvatar = Utils.findRequiredViewAsType(source, R.id.btn_set_user_avatar, "field 'btnSetUserAvatar'", RelativeLayout.class);
    target.tvUserAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tvUserAccount'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.civSetHead = null;
    target.tvSetUserName = null;
    target.btnSetUserName = null;
    target.tvSetEmail = null;
    target.btnSetEmail = null;
    target.tvSetPwd = null;
    target.btnSetPwd = null;
    target.btnSetForgetPwd = null;
    target.btnSetQuit = null;
    target.btnSetUserAvatar = null;
    target.tvUserAccount = null;

    // Clearing the target releases the activity and sets up the guard above for any later call.
    this.target = null;
  }
}
