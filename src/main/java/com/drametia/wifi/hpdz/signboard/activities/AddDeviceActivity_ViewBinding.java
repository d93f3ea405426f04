/*
 * Binds the add-device screen's views onto fields of an AddDeviceActivity and later clears them.
 * The constructor looks up seven views by id in the given source view and stores the target.
 * unbind nulls the same seven fields and then the stored target.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

public class AddDeviceActivity_ViewBinding<T extends AddDeviceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddDeviceActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws at bind time, and
        // the quoted field name appears in the message.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
        target.tvWifiSsidAdd = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid_add, "field 'tvWifiSsidAdd'", TextView.class);
        target.etWifiPwdAdd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd_add, "field 'etWifiPwdAdd'", EditText.class);
        target.btnNextAdd = Utils.findRequiredViewAsType(source, R.id.btn_next_add, "field 'btnNextAdd'", Button.class);
        target.cbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'cbShowPwd'", CheckBox.class);
        target.layoutAddDeviceWifiPwd = Utils.findRequiredViewAsType(source, R.id.layout_add_device_wifi_pwd, "field 'layoutAddDeviceWifiPwd'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnBack = null;
        target.tbHead = null;
        target.tvWifiSsidAdd = null;
        target.etWifiPwdAdd = null;
        target.btnNextAdd = null;
        target.cbShowPwd = null;
        target.layoutAddDeviceWifiPwd = null;

        // The target is cleared last, so a second unbind hits the check above instead of nulling
        // the fields again.
        this.target = null;
    }
}
