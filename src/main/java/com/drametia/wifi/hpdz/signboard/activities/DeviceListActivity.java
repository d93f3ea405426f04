/*
 * Lists the devices found in the shared MyApplication.configBeans list and registers the signed-in
 * account with the one the user taps. Each row is built from a config entry's device id. A connect
 * tap shows a loading dialog and calls HttpUtils.register with that id and the stored account. The
 * outcome comes back as an integer on the "add app RESULT" EventBus tag. A result of 1 moves on to
 * MainActivity through readyGoThenKill. Any other result only closes the dialog.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.MainActivity;
import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.adapter.DeviceListAdapter;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.bean.DeviceListBean;
import com.drametia.wifi.hpdz.signboard.cloudconfig.ConfigBean;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class DeviceListActivity extends BaseActivity {
    @BindView(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    private List<DeviceListBean> mData;
    private DeviceListAdapter mAdapter;
    /**
     * Read from shared preferences in init and sent with every register call.
     */
    private String mAccountId;
    private String mDid;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void init() {
        // Registered in init and unregistered in onDestroy, which pairs the subscription with the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        mData = new ArrayList<>();
        setSupportActionBar(tbHead);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceListAdapter(this, mData);
        rvDeviceList.setAdapter(mAdapter);
        mAccountId = SystemUtil.getSharedString("account zzsino");
    }

    @Override
    protected void initListenerEvent() {
        mAdapter.setOnConnectClickListener(new DeviceListAdapter.OnConnectClickListener() {
            @Override
            public void onConnectClick(View view, int position) {
                // The tapped row's device name is the config entry's did, so the register call
                // gets the same id as the config list.
                mDid = mData.get(position).getDeviceName();
                Logger.e("点击的是设备--" + mDid);
                showLoadingDialog("CONNECTING");
                HttpUtils.register(mDid, mAccountId);
            }
        });
    }

    @Override
    protected void loadData() {
        // A null or empty config list leaves the list empty without an error.
        if (MyApplication.configBeans != null && MyApplication.configBeans.size() > 0) {
            for (ConfigBean.ParamsBean configBean : MyApplication.configBeans) {
                String deviceId = configBean.getDid();
                DeviceListBean deviceListBean = new DeviceListBean(deviceId);
                mData.add(deviceListBean);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }

    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "add app RESULT")
    public void addAPP(int result) {
        // The dialog is closed for every result, and only 1 leads on to the main screen.
        loadingDialog.dismiss();
        if (result == 1) {
            readyGoThenKill(MainActivity.class);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
