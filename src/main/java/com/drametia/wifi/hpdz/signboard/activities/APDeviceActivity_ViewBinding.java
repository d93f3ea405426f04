/*
 * Binds APDeviceActivity's five view fields from a root view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws if the view is missing or
 * has another type. unbind nulls the fields and the stored target.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.wifi.hpdz.signboard.R;

/**
 *         版本介绍:APDeviceActivity的ButterKnife 的Viewbinding类
 */

public class APDeviceActivity_ViewBinding<T extends APDeviceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public APDeviceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.tbHead = Utils.findRequiredViewAsType(source, R.id.tb_head, "field 'tbHead'", Toolbar.class);
        target.btnGoSign = Utils.findRequiredViewAsType(source, R.id.btn_go_sign, "field 'btnGoSign'", FrameLayout.class);
        target.btnGoHour = Utils.findRequiredViewAsType(source, R.id.btn_go_hour, "field 'btnGoHour'", FrameLayout.class);
        target.btnStartAirLink = Utils.findRequiredViewAsType(source, R.id.btn_start_air_link, "field 'btnStartAirLink'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnBack = null;
        target.tbHead = null;
        target.btnGoSign = null;
        target.btnGoHour = null;
        target.btnStartAirLink = null;

        this.target = null;
    }
}
