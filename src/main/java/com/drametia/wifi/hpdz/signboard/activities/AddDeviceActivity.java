/*
 * Sends the phone's current Wi-Fi SSID, BSSID and password to a device so it can join that
 * network, running an Esptouch broadcast task and CloudConfigIntentService side by side. onResume
 * reads the connected network and a password stored per SSID, and the password field writes back
 * to that store on each edit. A next tap with a non-empty SSID and password starts both paths and
 * disables the button. EventBus "find Device" passes a found id to DeviceListActivity, and "config
 * finish" closes loading and re-enables the button. mEsptouchTask is created on the background
 * thread and interrupted from onDestroy.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.cloudconfig.CloudConfigIntentService;
import com.drametia.wifi.hpdz.signboard.sdk8266.EspWifiAdminSimple;
import com.drametia.wifi.hpdz.signboard.sdk8266.EsptouchTask;
import com.drametia.wifi.hpdz.signboard.sdk8266.IEsptouchListener;
import com.drametia.wifi.hpdz.signboard.sdk8266.IEsptouchResult;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AddDeviceActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.btn_next_add)
    Button btnNextAdd;
    @BindView(R.id.tv_wifi_ssid_add)
    TextView tvWifiSsidAdd;
    @BindView(R.id.cb_show_pwd)
    CheckBox cbShowPwd;
    @BindView(R.id.et_wifi_pwd_add)
    EditText etWifiPwdAdd;
    @BindView(R.id.layout_add_device_wifi_pwd)
    RelativeLayout layoutAddDeviceWifiPwd;

    /**
     * Null when the phone reports no connected Wi-Fi; onResume then hides the password row.
     */
    private String mWifiSSID;
    private String mWifiBSSID;
    private String mWifiPwd;
    private EspWifiAdminSimple mWifiAdmin;
    /**
     * Assigned inside the background task, so it stays null until a configuration has started.
     */
    private EsptouchTask mEsptouchTask;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void init() {
        mWifiAdmin = new EspWifiAdminSimple(this);
    }

    @Override
    protected void initListenerEvent() {
        etWifiPwdAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mWifiPwd follows the field, so clearing it leaves an empty password.
                mWifiPwd = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mWifiSSID != null) {
                    // The key joins a fixed prefix with the SSID, so each network keeps its own
                    // saved password; for SSID "Home" the key is "wifi passwordHome".
                    SystemUtil.setSharedString("wifi password" + mWifiSSID, s.toString());
                }
                // Enables the button for an empty but non-null password; the next tap's own length
                // check then shows the toast instead.
                setBtnSendStatus();
            }
        });
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etWifiPwdAdd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etWifiPwdAdd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation method
                // changes.
                Selection.setSelection(etWifiPwdAdd.getText(), etWifiPwdAdd.getText().length());
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next_add:
                // Both the SSID and the password must be non-empty before any configuration
                // starts.
                if (mWifiSSID != null && mWifiSSID.length() > 0 && mWifiPwd != null && mWifiPwd.length() > 0) {
                    showLoadingDialog("");
                    startConfig();
                } else {
                    showErrToast("Wifi's information can't be empty");
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a network change made while this screen was away is picked up.
        mWifiSSID = mWifiAdmin.getWifiConnectedSsid();
        mWifiBSSID = mWifiAdmin.getWifiConnectedBssid();
        mWifiPwd = SystemUtil.getSharedString("wifi password" + mWifiSSID);
        if (mWifiSSID == null) {
            tvWifiSsidAdd.setText(R.string.no_wifi_info_add_device);
            layoutAddDeviceWifiPwd.setVisibility(View.INVISIBLE);
            btnNextAdd.setEnabled(false);
        } else if (mWifiSSID.equals("wifinewsign")) {
            tvWifiSsidAdd.setText(R.string.local_wifi_info_add_device);
            layoutAddDeviceWifiPwd.setVisibility(View.INVISIBLE);
            btnNextAdd.setEnabled(false);
        } else {
            tvWifiSsidAdd.setText(getString(R.string.WIFI) + mWifiSSID);
            layoutAddDeviceWifiPwd.setVisibility(View.VISIBLE);
            btnNextAdd.setEnabled(true);
        }
        if (mWifiPwd != null) {
            // setText fires the password watcher, which saves the value again and recalculates the
            // button state.
            etWifiPwdAdd.setText(mWifiPwd);
        }
        Selection.setSelection(etWifiPwdAdd.getText(), etWifiPwdAdd.getText().length());
    }

    private void startConfig() {
        String apSsid = mWifiSSID;
        String apBssid = mWifiBSSID;
        String apPassword = mWifiPwd;
        // Arguments travel as strings; "NO" means a visible SSID and "1" asks the task to stop
        // after one device answers.
        String isSSIDHidden = "NO";
        String taskResultCount = "1";

        // The Esptouch broadcast and the cloud-config service run at the same time with the same
        // SSID, BSSID and password.
        new MyEsptouchAsyncTask().execute(apSsid, apBssid, apPassword, isSSIDHidden, taskResultCount);

        Intent intent = new Intent(this, CloudConfigIntentService.class);
        intent.putExtra("config_ssid", mWifiSSID);
        intent.putExtra("config_bssid", mWifiBSSID);
        intent.putExtra("config_pwd", mWifiPwd);
        Logger.e("mWifiSSID--" + mWifiSSID + "--mWifiBSSID--" + mWifiBSSID);
        startService(intent);
        // The button stays disabled until the "config finish" event re-enables it.
        btnNextAdd.setEnabled(false);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "find Device")
    public void receiveConfigResult(String did) {
        Logger.e("搜索到设备~~");
        closeLoadingDialog();
        // A null id only closes the loading dialog, leaving the user on this screen.
        if (did != null) {
            Intent intent = new Intent(this, DeviceListActivity.class);
            intent.putExtra("search device id", did);
            startActivity(intent);
            finish();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "config finish")
    public void receiveConfigFinish(int num) {
        Logger.e("配置结束~~");
        closeLoadingDialog();
        btnNextAdd.setEnabled(true);
    }

    private void setBtnSendStatus() {
        if (mWifiPwd != null && mWifiSSID != null && mWifiSSID.length() > 0) {
            btnNextAdd.setEnabled(true);
        } else {
            btnNextAdd.setEnabled(false);
        }
    }

    private class MyEsptouchAsyncTask extends AsyncTask<String, Void, List<IEsptouchResult>> {

        private final Object mLock = new Object();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            Logger.e("8266开启配置任务~~");
            int taskResultCount;

            // Only building and wiring the task happens under the lock; the blocking
            // executeForResults call runs after it.
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                String isSsidHiddenStr = params[3];
                String taskResultCountStr = params[4];
                boolean isSsidHidden = false;
                // Only the exact string "YES" marks the SSID as hidden; any other value leaves it
                // visible.
                if (isSsidHiddenStr.equals("YES")) {
                    isSsidHidden = true;
                }
                taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, isSsidHidden, AddDeviceActivity.this);
                mEsptouchTask.setEsptouchListener(mIEsptouchListener);
            }
            // Blocks this background thread until the requested number of results is reached or
            // the task stops.
            List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Cancellation and success are both judged from the first result alone.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled and no results received
            if (!firstResult.isCancelled()) {
                int count = 0;
                // max results to be displayed, if it is more than maxDisplayCount,
                // just show the count of redundant ones
                final int maxDisplayCount = 5;
                // the task received some results including cancelled while
                // executing before receiving enough results
                if (firstResult.isSuc()) {
                    // For example, 7 results give 5 "Esptouch success" lines, then a note that 2
                    // more results are not shown.
                    StringBuilder sb = new StringBuilder();
                    for (IEsptouchResult resultInList : result) {
                        sb.append("Esptouch success, bssid = "
                                + resultInList.getBssid()
                                + ",InetAddress = "
                                + resultInList.getInetAddress()
                                .getHostAddress() + "\n");
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    if (count < result.size()) {
                        sb.append("\nthere's " + (result.size() - count)
                                + " more result(s) without showing\n");
                    }
                }
                return;
            }
        }
    }

    /**
     * Logs the BSSID of each device as it reports in, before the full result list is returned.
     */
    private IEsptouchListener mIEsptouchListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(IEsptouchResult result) {
            Logger.e("配对成功的设备的BSSID--" + result.getBssid());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registers after binding, so the find Device and config finish handlers have their views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running Esptouch task stops broadcasting when the screen goes
        if (mEsptouchTask != null) {
            // Stops a configuration still in progress so it does not outlive the screen.
            mEsptouchTask.interrupt();
        }
        EventBus.getDefault().unregister(this);
    }
}
