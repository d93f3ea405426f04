/*
 * Binds the forgot-password screen's views into the activity's fields and later releases them. The
 * constructor looks up each view by id under the given root and casts it, and fails if any id is
 * absent or the view has another class. unbind nulls every field and then its own target, so it
 * can succeed only once.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run.
   */
  protected T target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.etBindEmail = Utils.findRequiredViewAsType(source, R.id.et_bind_email, "field 'etBindEmail'", EditText.class);
    target.btnUndoBindEmail = Utils.findRequiredViewAsType(source, R.id.btn_undo_bind_email, "field 'btnUndoBindEmail'", ImageButton.class);
    target.btnFindPwd = Utils.findRequiredViewAsType(source, R.id.btn_find_pwd, "field 'btnFindPwd'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tbHead = null;
    target.etBindEmail = null;
    target.btnUndoBindEmail = null;
    target.btnFindPwd = null;

    this.target = null;
  }
}
