/*
 * ButterKnife binding class that copies the nine views of PreMainActivity's layout into its fields
 * by id, and nulls them again in unbind.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class PreMainActivity_ViewBinding<T extends PreMainActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public PreMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name appears in
    // the error raised when it is missing.
    target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
    target.tvWifiSsid = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'tvWifiSsid'", TextView.class);
    target.etWifiPwd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'etWifiPwd'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.tvLoginAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_account, "field 'tvLoginAccount'", TextView.class);
    target.tvNoWifi = Utils.findRequiredViewAsType(source, R.id.tv_no_wifi, "field 'tvNoWifi'", TextView.class);
    target.cbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'cbShowPwd'", CheckBox.class);
    target.tvTbPreMain = Utils.findRequiredViewAsType(source, R.id.tv_tb_pre_main, "field 'tvTbPreMain'", TextView.class);
    target.layoutPreMainWifiPwd = Utils.findRequiredViewAsType(source, R.id.layout_pre_main_wifi_pwd, "field 'layoutPreMainWifiPwd'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity no longer holds the views after unbind.
    target.tbHead = null;
    target.tvWifiSsid = null;
    target.etWifiPwd = null;
    target.btnNext = null;
    target.tvLoginAccount = null;
    target.tvNoWifi = null;
    target.cbShowPwd = null;
    target.tvTbPreMain = null;
    target.layoutPreMainWifiPwd = null;

    this.target = null;
  }
}
