package com.drametia.wifi.hpdz.signboard.utils.wifimanager;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Holds the phone's WifiManager for the set-up screen.
 */
public class WifiInfoUtil {

    private WifiManager mWifiManager;

    public WifiInfoUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
