/*
 * Reads the phone's current Wi-Fi connection: getSSID returns the network name without quotes and,
 * as a side effect, saves the network's auth mode code found in the scan results, and getBSSID
 * returns the access point address with its colons removed. getNewString is the helper that cuts
 * out one occurrence of a substring.
 */
package com.drametia.wifi.hpdz.signboard.cloudconfig;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;

import java.util.List;

/**
 * Function：配置设备时相关的处理
 */
public class DeviceConfig {

    private final static byte AuthModeOpen = 0;
    private final static byte AuthModeShared = 1;
    private final static byte AuthModeAutoSwitch = 2;
    private final static byte AuthModeWPA = 3;
    private final static byte AuthModeWPAPSK = 4;
    private final static byte AuthModeWPANone = 5;
    private final static byte AuthModeWPA2 = 6;
    private final static byte AuthModeWPA2PSK = 7;
    private final static byte AuthModeWPA1WPA2 = 8;
    private final static byte AuthModeWPA1PSKWPA2PSK = 9;

    /**
     * 获取手机当前连接的wifi的ssid
     */
    public static String getSSID(Context context) {
        WifiManager iWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mstrSSID = null;
        // With Wi-Fi off nothing is read or stored and null is returned.
        if (iWifiManager.isWifiEnabled()) {
            WifiInfo info = iWifiManager.getConnectionInfo();
            mstrSSID = info.getSSID();
            // An empty SSID returns null before any auth mode is stored.
            if (mstrSSID.length() == 0) {
                return null;
            }
            // Android reports a named network wrapped in quotes, e.g. "Home" becomes Home, so it
            // can match ScanResult.SSID.
            if (mstrSSID.startsWith("\"") && mstrSSID.endsWith("\"")) {
                mstrSSID = mstrSSID.substring(1, mstrSSID.length() - 1);
            }
            List<ScanResult> ScanResultlist = iWifiManager.getScanResults();
            String mstrType = null;
            int mType = 0;
            // Only scan entries with the same name are checked, in order; WEP wins over
            // everything, then PSK modes before EAP, and both versions before a single one. A
            // secured match breaks the loop, but an open match keeps looking, so a later secured
            // entry with the same name replaces it.
            for (int i = 0, len = ScanResultlist.size(); i < len; i++) {
                ScanResult AccessPoint = ScanResultlist.get(i);
                if (AccessPoint.SSID.equals(mstrSSID)) {
                    boolean WpaPsk = AccessPoint.capabilities.contains("WPA-PSK");
                    boolean Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK");
                    boolean Wpa = AccessPoint.capabilities.contains("WPA-EAP");
                    boolean Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP");
                    // WEP is recorded with the open auth code 0, the same as an unsecured network.
                    if (AccessPoint.capabilities.contains("WEP")) {
                        mstrType = "OPEN-WEP";
                        mType = AuthModeOpen;
                        break;
                    } else if (WpaPsk && Wpa2Psk) {
                        mstrType = "WPA-PSK WPA2-PSK";
                        mType = AuthModeWPA1PSKWPA2PSK;
                        break;
                    } else if (Wpa2Psk) {
                        mstrType = "WPA2-PSK";
                        mType = AuthModeWPA2PSK;
                        break;
                    } else if (WpaPsk) {
                        mstrType = "WPA-PSK";
                        mType = AuthModeWPAPSK;
                        break;
                    } else if (Wpa && Wpa2) {
                        mstrType = "WPA-EAP WPA2-EAP";
                        mType = AuthModeWPA1WPA2;
                        break;
                    } else if (Wpa2) {
                        mstrType = "WPA2-EAP";
                        mType = AuthModeWPA2;
                        break;
                    } else if (Wpa) {
                        mstrType = "WPA-EAP";
                        mType = AuthModeWPA;
                        break;
                    } else {
                        mstrType = "OPEN";
                        mType = AuthModeOpen;
                    }
                }
            }
            // If no scan entry matched, mType stays 0 and mstrType null.
            Log.d(ConfigConstant.TAG, mType + " mType " + mstrType);
            // The key is the SSID followed by config_type, e.g. Homeconfig_type, so each network
            // keeps its own value.
            SystemUtil.setSharedInt(mstrSSID + ConfigConstant.WIFI_TYPE, mType);
        }
        return mstrSSID;
    }

    public static String getBSSID(Context context) {
        String BSSID = null;
        WifiManager iWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (iWifiManager.isWifiEnabled()) {
            WifiInfo info = iWifiManager.getConnectionInfo();
            BSSID = info.getBSSID();
            // Each pass removes one colon: aa:bb:cc becomes aabb:cc, then aabbcc.
            while (BSSID != null && BSSID.contains(":")) {
                BSSID = DeviceConfig.getNewString(BSSID, ":");
            }
        }
        return BSSID;
    }

    // 删除字符串中第一次出现的子串
    public static String getNewString(String source, String toRemove) {
        // toRemove must occur in source; an index of -1 would make substring throw.
        int position = source.indexOf(toRemove);// 子串的位置编号（编号从0开始）
        int length = toRemove.length();
        int sourceLength = source.length();
        String newString = source.substring(0, position)
                + source.substring(position + length, sourceLength);
        return newString;
    }

}
