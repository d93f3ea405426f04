package com.drametia.wifi.hpdz.signboard.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi scan, saved networks and connecting to a WPA network through WifiManager.
 */
public class WifiUtils {

    private WifiManager mWifiManager;
    private List<WifiConfiguration> mWifiConfigurations;

    public WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void startScanWifi() {
        mWifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return mWifiManager.getScanResults();
    }

    /**
     * @return the networkId of the saved network with this SSID, or -1 when it is not saved
     */
    public int isConfiguration(String ssid) {
        List<WifiConfiguration> configurations = mWifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (("\"" + ssid + "\"").equals(configuration.SSID)) {
                    return configuration.networkId;
                }
            }
        }
        return -1;
    }

    /**
     * Reads the saved networks.
     */
    public List<WifiConfiguration> getConfiguration() {
        mWifiConfigurations = mWifiManager.getConfiguredNetworks();
        return mWifiConfigurations;
    }

    /**
     * Saves a WPA/WPA2-PSK network.
     *
     * @return its networkId, or -1 when the system refused it
     */
    public int addWifiConfig(String ssid, String pwd) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + pwd + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.status = WifiConfiguration.Status.ENABLED;
        return mWifiManager.addNetwork(config);
    }

    /**
     * Connects to the saved network, disabling the others.
     */
    public boolean connectWifi(int netId) {
        return mWifiManager.enableNetwork(netId, true);
    }

    /**
     * @return the SSID of the current network without quotes, or "NULL" when not connected
     */
    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null) {
            return "NULL";
        }
        String ssid = info.getSSID();
        if (ssid == null || ssid.length() == 0 || ssid.equals("<unknown ssid>")) {
            return "NULL";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
