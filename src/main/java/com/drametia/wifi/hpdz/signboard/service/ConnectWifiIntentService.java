/*
 * An IntentService that keeps trying, on its worker thread, to join the fixed access point named
 * by the two constants until the phone reports that network as its current one. Each pass of the
 * loop scans, reads the current SSID and, if it is another network, either reuses the saved
 * network id or adds a new configuration, asks to connect, waits and checks the SSID again.
 * Success is posted on EventBus as Boolean true with the tag "connect local wifi success". The
 * static flag isConnectSuccess ends the loop and can also be set from outside through setTrue.
 */
package com.drametia.wifi.hpdz.signboard.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.drametia.wifi.hpdz.signboard.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 *
 * Description:连接目标wifi
 */
public class ConnectWifiIntentService extends IntentService {
    public static final String AP_WIFI_SSID = "wifinewsign";
    public static final String AP_WIFI_PWD = "opensign";

    private static final String TAG = "ConnectWifi";

    private WifiUtils mWifiUtils;
    private WifiManager mWifiManger;
    private List<ScanResult> mScanWifiList;
    /**
     * Static and volatile because setTrue may write it from another thread while the worker thread
     * loops on it.
     */
    private static volatile boolean isConnectSuccess;
    private int netId;
    private String connectSSID;

    private String serviceName = "com.fsrk.test.testproject.ConnectWifiIntentService";

    public ConnectWifiIntentService() {
        super("ConnectWifiIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "连接目标wifi服务启动");
        mWifiUtils = new WifiUtils(this);
        mWifiManger = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        mScanWifiList = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reset for each intent, so a setTrue call made before the intent is handled does not skip
        // the loop.
        isConnectSuccess = false;

        while (!isConnectSuccess) {

            //开始扫描wifi
            mWifiUtils.startScanWifi();
            mScanWifiList.clear();
            mScanWifiList = mWifiUtils.getScanResults();
            // Read at the top of each pass, and again after connectWifi for the checks that follow.
            connectSSID = mWifiManger.getConnectionInfo().getSSID();
            // WifiInfo.getSSID returns the name in double quotes when it decodes as UTF-8, so the
            // checks below compare against "\"wifinewsign\"" and not the bare constant.
            Log.e(TAG, "当前连接的wifi" + connectSSID);

            //当前连接的不是目标wifi时
            if (!connectSSID.equals("\"" + AP_WIFI_SSID + "\"")) {

                //获取目标wifi的networkId  返回-1证明wifi没有配置信息（保存过，),此时个添加该wifi配置信息，并返回networdId
                //如果返回不为-1，则证明是已经保存过的wifi，这种情况下丢网时直接开始连接即可
                Log.e(TAG, AP_WIFI_SSID + " netId---" + mWifiUtils.isConfiguration(AP_WIFI_SSID));

                // isConfiguration is called again here and in the else branch, so it is asked up
                // to three times per pass and the id is read fresh each time.
                if (mWifiUtils.isConfiguration(AP_WIFI_SSID) == -1) {

                    Log.e(TAG, "添加wifi配置");
                    //添加wifi配置信息并获取networkId
                    netId = mWifiUtils.addWifiConfig(AP_WIFI_SSID, AP_WIFI_PWD);

                    // Both branches store the id under the same key before connecting, so the
                    // saved value is the one last used.
                    SystemUtil.setSharedInt("local wifi netId", netId);
                    //获取网络配置列表
                    mWifiUtils.getConfiguration();
                    Log.e(TAG, "config netId--" + netId);

                    //开始连接目标wifi
                    mWifiUtils.connectWifi(netId);

                    // Gives the connection time to come up before the SSID is read again; without
                    // it the check would usually still see the old network and fail.
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectSSID = mWifiManger.getConnectionInfo().getSSID();
                    if (connectSSID.equals("\"" + AP_WIFI_SSID + "\"")) {
                        isConnectSuccess = true;
                        Log.e(TAG, "连接成功1");
                        // Subscribers on this tag get Boolean true; the loop ends at its next
                        // check, after the further pause below.
                        EventBus.getDefault().post(true,"connect local wifi success");
                    }

                } else {
                    Log.e(TAG, "已经添加了wifi配置");
                    netId = mWifiUtils.isConfiguration(AP_WIFI_SSID);
                    SystemUtil.setSharedInt("local wifi netId",netId);
                    mWifiUtils.connectWifi(netId);

                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectSSID = mWifiManger.getConnectionInfo().getSSID();
                    if (connectSSID.equals("\"" + AP_WIFI_SSID + "\"")) {
                        isConnectSuccess = true;
                        Log.e(TAG, "连接成功2");
                        EventBus.getDefault().post(true,"connect local wifi success");
                    }

                }
                // A failed attempt costs about three seconds in total with the pause above, plus
                // the scan, before the next pass.
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {
                // Already on the target network: the flag is set and the event is posted after a
                // pause, then the loop exits at once.
                Log.e(TAG, "当前连接的就是目标wifi" + connectSSID);
                isConnectSuccess = true;
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(true,"connect local wifi success");
                break;
            }
        }
    }

    /**
     * Takes effect only when the loop next checks the flag, after the current pass and its pauses
     * have finished.
     */
    public static void setTrue() {
        isConnectSuccess = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "连接目标wifi服务销毁");
        EventBus.getDefault().unregister(this);
    }
}
