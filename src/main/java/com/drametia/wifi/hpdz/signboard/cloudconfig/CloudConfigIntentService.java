/*
 * Sends the Wi-Fi name and password to the cloud config endpoint every 3 seconds on the
 * IntentService worker thread, until a 60 s timer or a FIND_DEVICES event clears the shared
 * isSearch flag. That event also stops the service, and onDestroy posts CONFIG_FINISH, cancels the
 * timer and unregisters from EventBus.
 */
package com.drametia.wifi.hpdz.signboard.cloudconfig;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 使用ssid,pwd进行云端配置
 */

public class CloudConfigIntentService extends IntentService {
    private static final String TAG = "config";

    private Timer mTimer;
    /**
     * Volatile because the timer thread and the main thread clear it while the worker thread polls
     * it.
     */
    private volatile boolean isSearch = true;
    /**
     * Initial task, so the cancel in onHandleIntent and the one in onDestroy always have a task to
     * act on.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            isSearch = false;
        }
    };

    public CloudConfigIntentService() {
        super("CloudConfigIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTimer = new Timer();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        EventBus.getDefault().register(this);
        isSearch = true;
        int count = 0;
        Log.e(TAG, "启动云端配置服务");
        if (intent != null) {
            String ssid = intent.getStringExtra(ConfigConstant.WIFI_SSID);
            String pwd = intent.getStringExtra(ConfigConstant.WIFI_PWD);
            // A TimerTask runs only once, so each intent schedules a new 60 s limit.
            timerTask.cancel();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    isSearch = false;
                }
            };
            mTimer.schedule(timerTask, 60 * 1000);
            String myCheck = getMyCheckParams(ssid, pwd);
            Log.e(TAG, "myCheck length----" + myCheck.length());

            // With the 60 s limit and a 3 s pause this sends about 20 requests when no device
            // answers; a flag cleared during a sleep ends the loop only after that sleep.
            while (isSearch) {
                HttpUtils.cloudConfig(myCheck);
                Log.e(TAG, "search--- " + count++);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins SSID and password with no separator, e.g. "home" and "1234" give "home1234"; a null
     * part is appended as the text null.
     */
    private String getMyCheckParams(String SSID, String pwd) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(SSID);
        strBuilder.append(pwd);
        return strBuilder.toString();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = ConfigConstant.FIND_DEVICES)
    public void receiveConfigResult(String did) {
        isSearch = false;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(0, ConfigConstant.CONFIG_FINISH);
        timerTask.cancel();
        mTimer.cancel();
        EventBus.getDefault().unregister(this);
        Log.e(TAG, "配置服务销毁");
    }
}
