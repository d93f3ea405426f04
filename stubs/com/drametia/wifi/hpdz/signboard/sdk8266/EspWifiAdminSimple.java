package com.drametia.wifi.hpdz.signboard.sdk8266;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/*
 * Stand-in for the Esptouch library (Espressif's SDK, not served by any registry): only the members
 * the app calls. Reads the phone's current Wi-Fi from WifiManager, the way utils/WifiUtils does.
 */
public class EspWifiAdminSimple {

    private final WifiManager mWifiManager;

    public EspWifiAdminSimple(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo getConnectedInfo() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || info.getSSID().length() == 0
                || info.getSSID().equals("<unknown ssid>")) {
            return null;
        }
        return info;
    }

    /** The connected network's SSID without quotes, or null when the phone is on no Wi-Fi. */
    public String getWifiConnectedSsid() {
        WifiInfo info = getConnectedInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The connected access point's BSSID ("aa:bb:cc:dd:ee:ff"), or null when on no Wi-Fi. */
    public String getWifiConnectedBssid() {
        WifiInfo info = getConnectedInfo();
        return info == null ? null : info.getBSSID();
    }
}
