/*
 * Shows the signed-in user's devices in a grid and lets the user open, add or delete one, or
 * switch between local and remote mode. On resume a countdown timer calls HttpUtils.getDid every
 * two seconds. The "get device success" event delivers the reply, which refills mData, refreshes
 * the adapter and replaces the app-wide device cache. Deleting goes through a confirm dialog, a
 * delete request and a "delete device success" event, which clears matching local rows and fetches
 * the list again. Most actions first check the current Wi-Fi SSID, because being on "wifinewsign"
 * means local mode.
 */
package com.drametia.wifi.hpdz.signboard;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.activities.APPreActivity;
import com.drametia.wifi.hpdz.signboard.activities.AddDeviceActivity;
import com.drametia.wifi.hpdz.signboard.activities.RemoteDeviceActivity;
import com.drametia.wifi.hpdz.signboard.activities.UserSettingActivity;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.bean.DeviceBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.HttpGetDidBean;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.btn_main_user_setting)
    LinearLayout btnMainUserSetting;
    @BindView(R.id.rl_head_layout)
    FrameLayout rlHeadLayout;
    @BindView(R.id.gv_main_device)
    GridView gvMainDevice;
    @BindView(R.id.tv_main_nickName)
    TextView tvMainNickName;
    @BindView(R.id.tv_main_account)
    TextView tvMainAccount;
    @BindView(R.id.cb_main_local)
    CheckBox cbMainLocal;
    @BindView(R.id.cb_main_remote)
    CheckBox cbMainRemote;


    /**
     * Devices shown in the grid, in order; the adapter and the click handlers index into it, so
     * position N maps to mData.get(N).
     */
    private List<DeviceBean> mData;
    /**
     * Rows found in the local database for the device being deleted; it is replaced by the query
     * result on each delete.
     */
    private List<DeviceBean> mDeleteDeviceList;
    private String mAccount, mNickName;
    private WifiManager mWifiManager;
    /**
     * Network id of the local-mode Wi-Fi, filled when remote mode disconnects from it and read
     * again from shared preferences on resume.
     */
    private int localNetId, autuChange;
    private GvMainAdapter mAdapter;
    /**
     * Polls the server for the device list while the screen is visible; it is started in onResume
     * and cancelled on the first reply or in onStop.
     */
    private CountDownTimer sendGetDidTimer;
    @BindView(R.id.btn_main_add_none_device)
    ImageButton btnMainAddNoneDevice;
    /**
     * Set on long-press and read later when the delete-success event arrives, so it must still
     * hold the chosen device at that point.
     */
    private String mDeleteDeviceId;
    /**
     * The confirm dialog is built once in createDialog and then reused for every delete; btnCancel
     * and btnYes come from its layout.
     */
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    TextView btnCancel, btnYes;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen at once; exit needs a second press and the key event is
        // reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long exitTime = 0;

    /**
     * Exits only when two presses fall within 2000 ms. For example, a press at t sets exitTime=t;
     * a press at t+1500 finishes and ends the process, while one at t+2500 shows the hint again
     * and resets exitTime.
     */
    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showInfoToast("Press once again to exit the APP");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead);
        canBackImmediately = false;
        mData = new ArrayList<>();
        mDeleteDeviceList = new ArrayList<>();

        mAdapter = new GvMainAdapter();
        gvMainDevice.setAdapter(mAdapter);

        // The nickname key is built from the account, for example account "abc" reads "user
        // nickname"+"abc", so each account keeps its own nickname.
        mAccount = SystemUtil.getSharedString("account zzsino");
        tvMainAccount.setText("ACCOUNT:" + mAccount);
        mNickName = SystemUtil.getSharedString("user nickname" + mAccount);
        if (mNickName != null && mNickName.length() > 0) {
            tvMainNickName.setText(mNickName);
        }
        if (MyApplication.mBitmap != null) {
            civHead.setImageBitmap(MyApplication.mBitmap);
        }

        mWifiManager = (WifiManager) getSystemService(Activity.WIFI_SERVICE);

        if (sendGetDidTimer == null) {
            // onTick fires right after start and then about every 2 s until 10 s have passed, so
            // one visit sends about five getDid requests unless a reply cancels it first.
            sendGetDidTimer = new CountDownTimer(10000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    HttpUtils.getDid(mAccount);
                }

                @Override
                public void onFinish() {

                }
            };
        } else {
            // If init runs again while a timer already exists, the old countdown is stopped rather
            // than replaced.
            sendGetDidTimer.cancel();
        }

        builder = new AlertDialog.Builder(this);
        createDialog();

        EventBus.getDefault().post(true, "app heart return");
    }

    /**
     * Inflates the confirm layout and keeps references to its two buttons; initListenerEvent
     * attaches their click handlers, so this must run before those listeners are set.
     */
    private void createDialog() {
        View contentView = View.inflate(this, R.layout.delete_device_confirm_dialog_layout, null);
        builder.setView(contentView);
        builder.setCancelable(false);
        btnCancel = contentView.findViewById(R.id.btn_delete_cancel);
        btnYes = contentView.findViewById(R.id.btn_delete_yes);
        alertDialog = builder.create();
    }

    @Override
    protected void initListenerEvent() {
        cbMainLocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking local opens the local-mode screen and unchecks remote. Remote's
                // listener then sees false and does nothing, so the two boxes do not toggle each
                // other in a loop.
                if (isChecked) {
                    readyGo(APPreActivity.class);
                    cbMainRemote.setChecked(false);
                }
            }
        });
        cbMainRemote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // getSSID reports the name in double quotes, hence the quoted literal. Being
                    // on "wifinewsign" counts as local mode, so remote mode disables that network
                    // and disconnects, and the phone does not join it again.
                    if (mWifiManager.getConnectionInfo().getSSID().equals("\"wifinewsign\"")) {
                        Logger.e("断开当前Wifi");

                        localNetId = mWifiManager.getConnectionInfo().getNetworkId();
                        mWifiManager.disableNetwork(localNetId);
                        mWifiManager.disconnect();
                    }
                    // Unchecking local here likewise reaches its listener with false, so this does
                    // not reopen the local screen.
                    cbMainLocal.setChecked(false);
                }
            }
        });

        gvMainDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("当前连接的wifi--" + mWifiManager.getConnectionInfo().getSSID());
                // A missing SSID, the "NULL" string, or the local sign network all block remote
                // actions, since device control needs a normal Wi-Fi connection.
                if (mWifiManager.getConnectionInfo().getSSID() == null || mWifiManager.getConnectionInfo().getSSID().equals("NULL") || mWifiManager.getConnectionInfo().getSSID().equals("\"wifinewsign\"")) {
                    showInfoToast("The WIFI is now connected on the local mode,please switch the wifi");
                } else if (position == mData.size()) {
                    startActivity(new Intent(MainActivity.this, AddDeviceActivity.class));
                } else {
                    if (mData.size() > 0) {
                        // Only devices whose online tag is "1" open the control screen; taps on
                        // offline devices are ignored without feedback.
                        if (mData.get(position) != null && mData.get(position).getOnLineTag() != null && mData.get(position).getOnLineTag().equals("1")) {
                            // The chosen device's id and name are stored under these shared keys
                            // before the remote control screen starts.
                            SystemUtil.setSharedString("station control device id", mData.get(position).getDeviceId());
                            SystemUtil.setSharedString("station control device name", mData.get(position).getDeviceNickName());
                            startActivity(new Intent(MainActivity.this, RemoteDeviceActivity.class));
                        }
                    } else {
                        HttpUtils.getDid(mAccount);
                        showInfoToast("Did not obtain the status of equipment,please try again!");
                    }
                }
            }
        });

        gvMainDevice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // the last tile is the "add device" button, not a device
                if (position >= mData.size()) {
                    return true;
                }
                // The id is taken when the dialog opens and is used later by both the delete
                // request and the success handler.
                alertDialog.show();
                mDeleteDeviceId = mData.get(position).getDeviceId();
                return true;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                showLoadingDialog("");
                // The result does not come back here. It arrives as the "delete device success"
                // event handled by deleteDevice.
                HttpUtils.deleteSingleDevice(mAccount, mDeleteDeviceId);
            }
        });
    }

    @Override
    protected void loadData() {
        // Shows the last cached list at once, before any server reply; an empty cache swaps the
        // grid for the single "add" button.
        mData.clear();
        if (MyApplication.localDeviceList.size() > 0) {
            mData.addAll(MyApplication.localDeviceList);
        }
        if (mData.size() > 0) {
            btnMainAddNoneDevice.setVisibility(View.GONE);
            gvMainDevice.setVisibility(View.VISIBLE);
        } else {
            btnMainAddNoneDevice.setVisibility(View.VISIBLE);
            gvMainDevice.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_user_setting:
                Logger.e("当前连接的wifi--" + mWifiManager.getConnectionInfo().getSSID());
                if (mWifiManager.getConnectionInfo().getSSID() == null || mWifiManager.getConnectionInfo().getSSID().equals("NULL") || mWifiManager.getConnectionInfo().getSSID().equals("\"wifinewsign\"")) {
                    showInfoToast("The WIFI is now connected on the local mode,please switch the wifi");
                } else {
                    readyGo(UserSettingActivity.class);
                }

                break;
            case R.id.btn_main_add_none_device:
                if (mWifiManager.getConnectionInfo().getSSID() == null || mWifiManager.getConnectionInfo().getSSID().equals("NULL") || mWifiManager.getConnectionInfo().getSSID().equals("\"wifinewsign\"")) {
                    showInfoToast("The WIFI is now connected on the local mode,please switch the wifi");
                    return;
                }
                startActivity(new Intent(this, AddDeviceActivity.class));
                break;
        }
    }


    /**
     * Handles the server's device list on the main thread. It stops the polling timer, converts
     * each entry into a DeviceBean tied to the current account, and writes the result to
     * MyApplication.localDeviceList so loadData can show it on a later visit.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get device success")
    public void getDevice(List<HttpGetDidBean.ParamsBean> deviceList) {
        closeLoadingDialog();
        sendGetDidTimer.cancel();
        Logger.e("getDeviceList--" + deviceList.size());
        mData.clear();
        // An empty reply also clears the shared cache, so the next loadData shows the "add" button
        // instead of stale devices.
        if (deviceList.size() <= 0) {
            mAdapter.notifyDataSetChanged();

            MyApplication.localDeviceList.clear();

            btnMainAddNoneDevice.setVisibility(View.VISIBLE);
            gvMainDevice.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceBean deviceBean = new DeviceBean();
                deviceBean.setAccount(mAccount);
                deviceBean.setIdCount(deviceList.get(i).getId());
                deviceBean.setDeviceNickName(deviceList.get(i).getName());
                deviceBean.setDeviceId(deviceList.get(i).getDid());
                deviceBean.setOnLineTag(deviceList.get(i).getOnline());
                mData.add(deviceBean);
                Logger.e("mData--" + mData);
            }
            Logger.e("mData size---" + mData);

            // The cache is replaced rather than merged, so devices missing from the reply drop out
            // of it.
            MyApplication.localDeviceList.clear();
            MyApplication.localDeviceList.addAll(mData);

            if (mData.size() > 0) {
                btnMainAddNoneDevice.setVisibility(View.GONE);
                gvMainDevice.setVisibility(View.VISIBLE);
            } else {
                btnMainAddNoneDevice.setVisibility(View.VISIBLE);
                gvMainDevice.setVisibility(View.GONE);
            }

            mAdapter.notifyDataSetChanged();
        }

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "set nickname success")
    private void setNickName(String nickName) {
        if (nickName != null) {
            Logger.e("主界面设置置昵称成功~~");
            tvMainNickName.setText(nickName);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "set head image success")
    private void setHeadImage(int tag) {
        if (MyApplication.mBitmap != null) {
            Logger.e("主界面设置头像成功~~");
            civHead.setImageBitmap(MyApplication.mBitmap);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "switch account or quit")
    private void switchAccount(int tag) {
        if (tag == 1) {
            finish();
        }
    }

    /**
     * Runs after the server confirms a delete. It removes every locally stored DeviceBean whose
     * deviceId matches mDeleteDeviceId, then calls getDid so that the "get device success" event
     * redraws the grid. A false value does nothing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "delete device success")
    private void deleteDevice(boolean isDelete) {
        Logger.e("主界面收到删除设备消息");
        if (isDelete) {
            showInfoToast("DELETE SUCCESS!");
            mDeleteDeviceList.clear();
            //根据deviceId删除本地缓存的设备
            mDeleteDeviceList = DataSupport.where("deviceId = ?", mDeleteDeviceId).find(DeviceBean.class);
            for (int i = 0; i < mDeleteDeviceList.size(); i++) {
                // Only rows with a non-negative id are deleted by id; any other row found by the
                // query stays in the table.
                if (mDeleteDeviceList.get(i).getId() >= 0) {
                    DataSupport.delete(DeviceBean.class, mDeleteDeviceList.get(i).getId());
                }
            }
            //刷新设备列表
            HttpUtils.getDid(mAccount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This expects init to have created the timer already; starting it here restarts polling
        // on every return to this screen.
        sendGetDidTimer.start();
        localNetId = SystemUtil.getSharedInt("local wifi netId", -1);
        Logger.e("localNetId--" + localNetId + " --wifi ssid--" + mWifiManager.getConnectionInfo().getSSID());
        // Each resume falls back to remote mode. Checking the box runs its listener, which drops
        // the local sign network if connected and unchecks local.
        if (!cbMainRemote.isChecked()) {
            cbMainRemote.setChecked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeLoadingDialog();
        // Cancelling here pairs with the start in onResume, so requests stop while the screen is
        // hidden.
        if (sendGetDidTimer != null) {
            sendGetDidTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate so that bus events no longer reach a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds one "add" tile after the devices, but only when there is at least one device. For
     * example, 3 devices give 4 tiles with the "add" tile at position 3, and 0 devices give 0
     * tiles.
     */
    class GvMainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size() == 0 ? mData.size() : mData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return mData.size() == 0 ? position : position + 1;
        }

        @Override
        public long getItemId(int position) {
            return mData.size() == 0 ? position : position + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GvViewHolder gvViewHolder;
            if (convertView == null) {
                convertView = View.inflate(MainActivity.this, R.layout.main_device_layout, null);
                gvViewHolder = new GvViewHolder(convertView);
                convertView.setTag(gvViewHolder);
            } else {
                gvViewHolder = (GvViewHolder) convertView.getTag();
            }

            // Recycled views can come from either kind of tile, so every branch sets all four
            // visibilities explicitly.
            if (position == mData.size()) {
                gvViewHolder.btnDeviceInfo.setVisibility(View.INVISIBLE);
                gvViewHolder.tvDeviceName.setVisibility(View.INVISIBLE);
                gvViewHolder.btnSetIcon.setVisibility(View.INVISIBLE);
                gvViewHolder.btnAddDevice.setVisibility(View.VISIBLE);
            } else {
                gvViewHolder.btnDeviceInfo.setVisibility(View.VISIBLE);
                gvViewHolder.tvDeviceName.setVisibility(View.VISIBLE);
                gvViewHolder.btnSetIcon.setVisibility(View.VISIBLE);
                gvViewHolder.btnAddDevice.setVisibility(View.INVISIBLE);


                if (mData.get(position).getDeviceNickName() != null && mData.get(position).getDeviceNickName().length() > 0) {
                    gvViewHolder.tvDeviceName.setText(mData.get(position).getDeviceNickName());
                } else {
                    // A device with no nickname shows the placeholder text "no".
                    gvViewHolder.tvDeviceName.setText("no");
                }

                // The info icon is disabled for offline devices, matching the click handler, which
                // only opens online ones.
                if (mData.get(position).getOnLineTag() != null && mData.get(position).getOnLineTag().equals("1")) {
                    gvViewHolder.btnDeviceInfo.setEnabled(true);
                } else {
                    gvViewHolder.btnDeviceInfo.setEnabled(false);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the four child views of a tile so that recycled views skip the findViewById lookups.
     */
    class GvViewHolder {
        ImageView btnDeviceInfo, btnSetIcon, btnAddDevice;
        TextView tvDeviceName;

        public GvViewHolder(View itemView) {
            btnDeviceInfo = (ImageView) itemView.findViewById(R.id.btn_main_device_info);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tv_main_device_name);
            btnSetIcon = (ImageView) itemView.findViewById(R.id.btn_main_set_icon);
            btnAddDevice = (ImageView) itemView.findViewById(R.id.btn_main_add_device);
        }
    }
}
