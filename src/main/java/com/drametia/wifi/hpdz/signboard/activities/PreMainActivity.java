/*
 * Entry screen that reads the connected Wi-Fi SSID and BSSID on each resume and shows one of three
 * layouts: no Wi-Fi, the "wifinewsign" network, or a normal network with a password field. The
 * typed password is saved in shared preferences per SSID. Next, with a non-empty SSID and
 * password, starts an EsptouchTask in a background AsyncTask and CloudConfigIntentService with the
 * same values, then disables the button. Tagged EventBus events, received between register in
 * onCreate and unregister in onDestroy, close the loading dialog, re-enable the button, open the
 * device list or finish the screen.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eric.jar.appdidutil.APPDidUtil;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.cloudconfig.CloudConfigIntentService;
import com.drametia.wifi.hpdz.signboard.sdk8266.EspWifiAdminSimple;
import com.drametia.wifi.hpdz.signboard.sdk8266.EsptouchTask;
import com.drametia.wifi.hpdz.signboard.sdk8266.IEsptouchListener;
import com.drametia.wifi.hpdz.signboard.sdk8266.IEsptouchResult;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.drametia.wifi.hpdz.signboard.utils.wifimanager.WifiInfoUtil;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.functions.Action1;

public class PreMainActivity extends BaseActivity {
    /**
     * The nine view fields below are filled by PreMainActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, so their names must match its assignments.
     */
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.tv_wifi_ssid)
    TextView tvWifiSsid;
    @BindView(R.id.et_wifi_pwd)
    EditText etWifiPwd;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_login_account)
    TextView tvLoginAccount;
    @BindView(R.id.tv_no_wifi)
    TextView tvNoWifi;
    @BindView(R.id.cb_show_pwd)
    CheckBox cbShowPwd;
    @BindView(R.id.tv_tb_pre_main)
    TextView tvTbPreMain;
    @BindView(R.id.layout_pre_main_wifi_pwd)
    RelativeLayout layoutPreMainWifiPwd;

    private WifiInfoUtil mWifiInfo;
    /**
     * Refreshed in every onResume; mWifiSSID is null with no connection, and both the layout
     * choice and the preference key follow it.
     */
    private String mWifiSSID;
    private String mWifiBSSID;
    /**
     * Loaded from preferences in onResume, then kept in step with the field by the watcher; stays
     * null when nothing is saved for this SSID and the field is not edited.
     */
    private String mWifiPwd;
    private EspWifiAdminSimple mWifiAdmin;
    /**
     * Set only when the permission request in init is granted; otherwise it stays null.
     */
    private String appDid;

    protected Dialog loadingDialog;
    /**
     * Assigned on the background thread when config starts and read in onDestroy; null until the
     * first config.
     */
    private EsptouchTask mEsptouchTask;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key skips super.onKeyDown, so the default back handling does not run and exit()
        // decides instead; other keys keep the default.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exit();
        }else {
            result= super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // A second back press within two seconds exits the app
    private void exit() {
        // Example: a press at t shows the toast and stores t; a press at t+1500 ms finishes and
        // exits, while one at t+2500 ms shows the toast again and stores the new time.
        if((System.currentTimeMillis()-exitTime) > 2000){
            showInfoToast("Press once again to exit the APP");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pre_main;
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead);
        canBackImmediately=false;

        mWifiInfo = new WifiInfoUtil(this);
        // RxPermissions passes true to the callback only when every listed permission is granted,
        // so appDid is read only then.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_WIFI_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    appDid = APPDidUtil.getAppDid();
                                    Logger.e("getAppDid---" + appDid);
                                } else {
                                    Logger.e("getAppDid Failed");
                                }
                    }
                });
        // onResume reads the SSID and BSSID from mWifiAdmin, so it has to exist before the first
        // onResume.
        mWifiAdmin = new EspWifiAdminSimple(this);
    }

    @Override
    protected void initListenerEvent() {
        // onTextChanged updates mWifiPwd before afterTextChanged saves and calls setBtnSendStatus,
        // so the button check sees the new text.
        etWifiPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // mWifiPwd follows the field, so clearing it leaves an empty password.
                mWifiPwd = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The key is "wifi password" plus the SSID. With no SSID nothing is stored. The
                // saved text may be empty, like mWifiPwd.
                if (mWifiSSID != null) {
                    // Remember the password per SSID
                    SystemUtil.setSharedString("wifi password"+mWifiSSID,editable.toString());
                }
                setBtnSendStatus();
            }
        });

        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    etWifiPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etWifiPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Switching the transformation method can move the cursor, so it is put back after
                // the last character.
                Selection.setSelection(etWifiPwd.getText(), etWifiPwd.getText().length());
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so a network changed while the screen was in the background is
        // picked up on return.
        mWifiSSID=mWifiAdmin.getWifiConnectedSsid();
        mWifiBSSID=mWifiAdmin.getWifiConnectedBssid();
        // With a null SSID the key becomes "wifi passwordnull" by string concatenation; a null
        // result means nothing is saved under the key.
        mWifiPwd = SystemUtil.getSharedString("wifi password"+mWifiSSID);

        // No network hides the password row and next button but keeps the login link;
        // "wifinewsign" hides them and keeps only the no-wifi link; any other SSID shows every
        // control with the SSID after the WIFI string.
        if (mWifiSSID == null) {
            tvWifiSsid.setText(R.string.no_wifi_info);
            tvWifiSsid.setVisibility(View.VISIBLE);
            tvTbPreMain.setVisibility(View.INVISIBLE);
            layoutPreMainWifiPwd.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            tvNoWifi.setVisibility(View.GONE);
            tvLoginAccount.setVisibility(View.VISIBLE);
        } else if (mWifiSSID.equals("wifinewsign")) {
            // Connected to the device's own access point (local mode)
            tvWifiSsid.setText(R.string.local_wifi_info);
            tvWifiSsid.setVisibility(View.VISIBLE);
            tvTbPreMain.setVisibility(View.INVISIBLE);
            layoutPreMainWifiPwd.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            tvNoWifi.setVisibility(View.VISIBLE);
            tvLoginAccount.setVisibility(View.GONE);
        } else {
            tvWifiSsid.setText(getString(R.string.WIFI)+mWifiSSID);
            tvWifiSsid.setVisibility(View.VISIBLE);
            tvTbPreMain.setVisibility(View.VISIBLE);
            layoutPreMainWifiPwd.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            tvNoWifi.setVisibility(View.VISIBLE);
            tvLoginAccount.setVisibility(View.VISIBLE);
        }

        // setText fires the TextWatcher, which writes the same value back to preferences and
        // refreshes the button.
        // A network with no saved password gets an empty field, not the last network's text.
        if (mWifiPwd != null) {
            etWifiPwd.setText(mWifiPwd);
        } else if (etWifiPwd.length() > 0) {
            etWifiPwd.setText("");
        }
        Selection.setSelection(etWifiPwd.getText(), etWifiPwd.getText().length());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Example: SSID "Home" with password "" gets the empty-info toast, since
                // setBtnSendStatus enables the button for any non-null password while this check
                // also needs a length above zero.
                if (mWifiSSID != null && mWifiSSID.equals("wifinewsign")) {
                    showErrToast("The wifi you connected is on local mode,please switch the wifi!");
                } else if (mWifiSSID != null && mWifiSSID.length()>0 && mWifiPwd != null && mWifiPwd.length()>0) {
                    // The dialog opened here is closed by receiveConfigResult or
                    // receiveConfigFinish.
                    showLoadingDialog("");
                    startConfig();
                } else {
                    showErrToast("Wifi's information can't be empty");
                }
                break;
            case R.id.tv_login_account:
                if (mWifiSSID != null && mWifiSSID.equals("wifinewsign")) {
                    showErrToast("The wifi you connected is on local mode,please switch the wifi!");
                } else {
                    readyGo(LoginActivity.class);
                }

                break;
            case R.id.tv_no_wifi:
                readyGo(APPreActivity.class);
                break;
        }
    }

    /**
     * Starts the 8266 smart config task and the cloud config service with the current wifi info.
     */
    private void startConfig() {
        // The five strings go in the order doInBackground reads them: SSID, BSSID, password,
        // hidden flag, result count.
        final String apSsid = mWifiSSID;
        final String apPassword = mWifiPwd;
        final String apBssid = mWifiBSSID;
        // "NO" makes doInBackground treat the network as not hidden, and "1" asks
        // executeForResults for one result.
        final String isSsidHiddenStr = "NO";
        final String taskResultCountStr = "1";
        new MyEsptouchAsyncTask().execute(apSsid, apBssid, apPassword, isSsidHiddenStr,taskResultCountStr);

        Intent intent = new Intent(this, CloudConfigIntentService.class);
        intent.putExtra("config_ssid", mWifiSSID);
        intent.putExtra("config_bssid", mWifiBSSID);
        intent.putExtra("config_pwd", mWifiPwd);
        Logger.e("mWifiSSID--"+mWifiSSID+"--mWifiBSSID--"+mWifiBSSID);
        startService(intent);
        // Stays disabled until a "config finish" event re-enables it.
        btnNext.setEnabled(false);
    }

    /**
     * Enables the next button only when an SSID and a password are present.
     */
    private void setBtnSendStatus() {
        // An empty password still counts as present here; only a null password or an empty or null
        // SSID disables the button.
        if (mWifiPwd != null && mWifiSSID != null && mWifiSSID.length()>0) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /**
     * Opens the device list for a device found during config.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag= "find Device")
    public void receiveConfigResult(final String did) {
        Logger.e("\u641c\u7d22\u5230\u8bbe\u5907~~");
        // The dialog closes even for a null did; only a non-null did opens DeviceListActivity with
        // it under "search device id".
        closeLoadingDialog();
        if (did != null) {
            Intent intent = new Intent(this, DeviceListActivity.class);
            intent.putExtra("search device id",did);
            startActivity(intent);
        }
    }
    @Subscriber(mode = ThreadMode.MAIN,tag="config finish")
    public void receiveConfigFinish(int key){
        Logger.e("\u914d\u7f6e\u7ed3\u675f~~");
        closeLoadingDialog();
        btnNext.setEnabled(true);
    }
    @Subscriber(mode = ThreadMode.MAIN,tag= "add app RESULT")
    public void addAPP(int key){
        finish();
    }
    @Subscriber(mode = ThreadMode.MAIN,tag="finish preMain activity")
    public void finishSeld(boolean shouldFinish){
        if (shouldFinish) {
            finish();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN,tag= "login other return")
    private void loginSuccess(int result){
        // A result of 0 closes this screen; any other value keeps it open with a toast.
        if (result == 0) {
            finish();
        } else {
            showInfoToast("Login failed,please make sure your information is correct!");
        }
    }

    private class MyEsptouchAsyncTask extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private final Object mLock = new Object();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            Logger.e("8266\u5f00\u542f\u914d\u7f6e\u4efb\u52a1~~");
            int taskResultCount = -1;
            // The lock covers building the task and attaching the listener; executeForResults runs
            // outside it.
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                String isSsidHiddenStr = params[3];
                String taskResultCountStr = params[4];
                boolean isSsidHidden = false;
                if (isSsidHiddenStr.equals("YES")) {
                    isSsidHidden = true;
                }
                // parseInt throws NumberFormatException for a non-numeric count; startConfig
                // passes "1".
                taskResultCount = Integer.parseInt(taskResultCountStr);
                // Kept in the activity's field so onDestroy can interrupt it.
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, isSsidHidden, PreMainActivity.this);
                mEsptouchTask.setEsptouchListener(mIEsptouchListener);
            }
            List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Needs a non-empty list from executeForResults; a cancelled first result skips the
            // summary.
            IEsptouchResult firstResult = result.get(0);
            if (!firstResult.isCancelled()) {
                int count = 0;
                // Example: with 7 successful results the loop appends 5 lines and the note reports
                // 2 more; with 3 results count ends at 3 and no note is added.
                final int maxDisplayCount = 5;
                if (firstResult.isSuc()) {
                    StringBuilder sb = new StringBuilder();
                    for (IEsptouchResult resultInList : result) {
                        sb.append("Esptouch success, bssid = " + resultInList.getBssid() + ",InetAddress = "
                                + resultInList.getInetAddress().getHostAddress() + "\n");
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    if (count < result.size()) {
                        sb.append("\nthere's " + (result.size() - count) + " more result(s) without showing\n");
                    }
                }
            }
        }
    }

    /**
     * Called as each result is added; it only logs the BSSID.
     */
    private IEsptouchListener mIEsptouchListener = new IEsptouchListener() {

        @Override
        public void onEsptouchResultAdded(IEsptouchResult result) {
            Logger.e("\u914d\u5bf9\u6210\u529f\u7684\u8bbe\u5907\u7684BSSID--" + result.getBssid());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before registering, so events delivered afterwards find the fields set.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running Esptouch task stops broadcasting when the screen goes
        if (mEsptouchTask != null) {
            mEsptouchTask.interrupt();
        }
        EventBus.getDefault().unregister(this);
    }
}
