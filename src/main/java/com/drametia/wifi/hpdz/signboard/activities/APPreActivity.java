/*
 * Collects a device id, typed or scanned through CaptureActivity, then connects to the device's
 * own access point and asks it for its id over TCP, opening APDeviceActivity when the returned id
 * matches. init shows a choice dialog that leads to the id dialog. The start-connect tap saves the
 * id, shows the loading dialog and starts a timer that relaunches ConnectWifiIntentService.
 * EventBus callbacks then start TCPIntentService and repeat the get-did command until "getDid
 * success" arrives. Whether loadingDialog is still showing is the shared state that decides if
 * each timer tick retries; onDestroy unregisters from EventBus and cancels both timers.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.service.ConnectWifiIntentService;
import com.drametia.wifi.hpdz.signboard.service.TCPIntentService;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.drametia.wifi.hpdz.signboard.zxing.CaptureActivity;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class APPreActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.btn_start_connect)
    Button btnStartConnect;

    /**
     * One builder makes both dialogs, so each dialog must be created right after its own view is
     * set on it.
     */
    AlertDialog.Builder builder;
    AlertDialog inputWayDialog;
    AlertDialog deviceIdDialog;

    TextView btnInputWay;
    TextView btnScanWay;

    TextView btnCancel;
    TextView btnOk;
    EditText etDeviceId;
    @BindView(R.id.tv_ap_pre_title)
    TextView tvApPreTitle;
    @BindView(R.id.layout_ap_pre_time_out)
    LinearLayout layoutApPreTimeOut;

    private boolean isConnectWifi;

    private String mInputDeviceId;
    private String mGetDeviceId;
    private boolean isGetDidSuccess;
    private boolean isConnectSocket;

    private static final int SCANNING_REQUEST_CODE = 2;
    private WifiManager mWifiManager;
    private List<ScanResult> wifiResultList;

    private Intent mTcpIntent;

    private CountDownTimer sendGetDidTimer;// 发送获取did命令
    private CountDownTimer connectWifiCountDownTimer;//连接wifi超时

    private boolean mIsDestroy = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_ap_pre;
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead);
        builder = new AlertDialog.Builder(this);
        // Both dialogs must exist before inputWayDialog.show() and before etDeviceId is used below.
        // etDeviceId is assigned only inside createDeviceIdDialog.
        createInputWayDialog();
        createDeviceIdDialog();
        mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        inputWayDialog.show();
        // getSSID returns the name wrapped in double quotes, so the literal includes them; if the
        // phone is already on the device's network, the TCP service starts at once.
        if (mWifiManager.getConnectionInfo().getSSID().equals("\"wifinewsign\"")) {
            startService(new Intent(this, TCPIntentService.class));
        }
        // Restores the id saved on the last start-connect tap and puts the cursor after it.
        mInputDeviceId = SystemUtil.getSharedString("local device id");
        if (mInputDeviceId != null && mInputDeviceId.length() > 0) {
            etDeviceId.setText(mInputDeviceId);
            Selection.setSelection(etDeviceId.getText(), etDeviceId.getText().length());
        }
    }

    /**
     * Sets the choice view on the shared builder and creates the dialog before the id dialog
     * replaces that view.
     */
    private void createInputWayDialog() {
        View inputWayView = View.inflate(this, R.layout.select_input_way_dialog_layout, null);
        builder.setView(inputWayView);
        // Not cancelable, so the dialog closes only through its buttons.
        builder.setCancelable(false);
        btnInputWay = (TextView) inputWayView.findViewById(R.id.btn_input_way);
        btnScanWay = (TextView) inputWayView.findViewById(R.id.btn_scan_way);

        inputWayDialog = builder.create();
    }

    /**
     * Same pattern as the choice dialog; this is the only place etDeviceId is assigned.
     */
    private void createDeviceIdDialog() {
        View deviceIdView = View.inflate(this, R.layout.input_device_id_dialog_layout, null);
        builder.setView(deviceIdView);
        builder.setCancelable(false);
        btnCancel = (TextView) deviceIdView.findViewById(R.id.btn_input_cancel);
        btnOk = (TextView) deviceIdView.findViewById(R.id.btn_input_ok);
        etDeviceId = (EditText) deviceIdView.findViewById(R.id.et_input_device_id);

        deviceIdDialog = builder.create();
    }

    @Override
    protected void initListenerEvent() {
        btnInputWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWayDialog.dismiss();
                deviceIdDialog.show();
            }
        });
        btnScanWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(APPreActivity.this, CaptureActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing CaptureActivity
                // instance instead of stacking a second scanner.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceIdDialog.dismiss();
                // Cancelling the id entry leaves the whole screen, because there is no id to
                // connect with.
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceIdDialog.dismiss();
                tvApPreTitle.setText(R.string.ap_pre_title);
            }
        });
        etDeviceId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tracks every text change, typed or set from a scan, so mInputDeviceId always
                // holds what the start tap saves and getDidSuccess compares.
                mInputDeviceId = s.toString();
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
            case R.id.btn_start_connect:
                // The loading dialog stays up until a did arrives or the timer ends; both timers
                // use it to decide whether to keep retrying.
                showLoadingDialog("");
                SystemUtil.setSharedString("local device id", mInputDeviceId);
                if (connectWifiCountDownTimer == null) {
                    // With 15000 ms and a 10000 ms interval, onTick runs once at start and once at
                    // about 10 s, and onFinish runs at 15 s. The connect service is therefore
                    // started about twice.
                    connectWifiCountDownTimer = new CountDownTimer(15000, 10000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (loadingDialog.isShowing()) {
                                //连接不成功,就再次重启连接
                                startService(new Intent(APPreActivity.this, ConnectWifiIntentService.class));
                            }
                        }

                        @Override
                        public void onFinish() {
                            // The time-out layout appears only if nothing has closed the loading
                            // dialog within the 15 s.
                            if (loadingDialog.isShowing()) {
                                closeLoadingDialog();
                                layoutApPreTimeOut.setVisibility(View.VISIBLE);
                                ConnectWifiIntentService.setTrue();
                            }
                        }
                    };
                } else {
                    // A repeat tap cancels the running countdown and restarts it, so only one
                    // timer runs and the 15 s window begins again.
                    connectWifiCountDownTimer.cancel();
                }
                connectWifiCountDownTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the get-did JSON on the "TCP send message" tag; isConnectSocket is only logged here
     * and does not block the send.
     */
    private void sendGetDidCommand() {
        Logger.e("是否连上本地wifi---" + isConnectSocket);
        //发送获取did的命令
        EventBus.getDefault().post(CommandUtils.getGetDidJson(), "TCP send message");
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "connect local wifi success")
    private void connectLocalWifiSuccess(boolean isSuccess) {
        // TCPIntentService is started whatever isSuccess is; only a true value starts the repeated
        // get-did sends.
        isConnectWifi = true;
        mTcpIntent = new Intent(this, TCPIntentService.class);
        startService(mTcpIntent);
        Logger.e("连接wifi new sign成功~~");
        if (isSuccess) {
            if (sendGetDidTimer == null) {
                // 15000 ms with a 2000 ms interval sends the command about every 2 s, roughly
                // eight times, and then stops without a message.
                sendGetDidTimer = new CountDownTimer(15000, 2000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // loadingDialog is checked for null as well as showing, because this can
                        // run before any start-connect tap.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            sendGetDidCommand();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                };
            } else {
                sendGetDidTimer.cancel();
            }
            sendGetDidTimer.start();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "getDid success")
    private void getDidSuccess(String did) {
        isGetDidSuccess = true;
        Logger.e("AP模式获取did成功~~");
        // Stops further sends first, so no get-did command follows a received did.
        if (sendGetDidTimer != null) {
            sendGetDidTimer.cancel();
        }
        closeLoadingDialog();
        // A null or different id shows the error toast; the screen finishes on both branches.
        if (did != null && did.equals(mInputDeviceId)) {
            startActivity(new Intent(this, APDeviceActivity.class));
            finish();
        } else {
            showErrToast("The device id  input error!");
            finish();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "socket connect")
    private void socketConnect(int num) {
        // Only the value 1 means the socket is up; then the get-did command is sent once at once,
        // without waiting for the timer.
        if (num == 1) {
            isConnectSocket = true;
            Logger.e("SOCKET连接成功");
            EventBus.getDefault().post(CommandUtils.getGetDidJson(), "TCP send message");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                // Only a confirmed scan is used; its text is read from the "result" extra.
                if (resultCode == Activity.RESULT_OK) {
                    final Bundle bundle = data.getExtras();
                    // Deferring to the main looper runs the dialog swap and setText after this
                    // callback returns.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            inputWayDialog.dismiss();
                            deviceIdDialog.show();
                            etDeviceId.setText(bundle.getString("result"));
                            Selection.setSelection(etDeviceId.getText(), etDeviceId.getText().length());
                        }
                    });
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before registering, so any event delivered after this finds its fields
        // set.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling both timers keeps later events and ticks from touching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        if (connectWifiCountDownTimer != null) {
            connectWifiCountDownTimer.cancel();
        }
        if (sendGetDidTimer != null) {
            sendGetDidTimer.cancel();
        }
    }
}
