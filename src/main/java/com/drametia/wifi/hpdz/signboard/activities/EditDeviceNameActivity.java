/*
 * Renames the device saved under SPConstant.STATION_DEVICE_ID by sending the typed name with the
 * stored account to the cloud, then waits for the reply on the event bus. A non-null reply updates
 * the name in three places: shared preferences, the matching entries of
 * MyApplication.localDeviceList, and every stored DeviceBean row with that id. After that the
 * screen closes. The activity registers on the bus in onCreate, before any click can send a
 * request, and unregisters in onDestroy.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.bean.DeviceBean;
import com.drametia.wifi.hpdz.signboard.constant.SPConstant;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Renames the device currently opened in remote control (the id saved under
 * SPConstant.STATION_DEVICE_ID) through the cloud "edit_device" action.
 */
public class EditDeviceNameActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_save_device_name)
    Button btnSaveDeviceName;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.et_set_device_name)
    EditText etSetDeviceName;
    @BindView(R.id.btn_undo_device_name)
    ImageButton btnUndoDeviceName;
    private String mAccount;
    /**
     * Device being renamed. Both the cached list and the stored rows are matched on this id.
     */
    private String mDeviceId;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_device_name;
    }

    @Override
    protected void init() {
        mAccount = SystemUtil.getSharedString("account zzsino");
        mDeviceId = SystemUtil.getSharedString(SPConstant.STATION_DEVICE_ID);
    }

    @Override
    protected void initListenerEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_undo_device_name:
                etSetDeviceName.setText("");
                break;
            case R.id.btn_save_device_name:
                // Trimmed before the check, so "  Shop A " is sent as "Shop A" and a name of only
                // spaces gets the error toast.
                String name = etSetDeviceName.getText().toString().trim();
                if (name.length() > 0) {
                    // An empty message shows the spinner alone. The dialog can't be cancelled, so
                    // it stays up until the reply handler closes it.
                    showLoadingDialog("");
                    // The outcome arrives through the "edit device name success" event.
                    HttpUtils.editDeviceName(mAccount, mDeviceId, name);
                } else {
                    showErrToast("The device name can't be empty");
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so the dialog and views can be touched here. Only events posted
     * with exactly this tag arrive.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "edit device name success")
    private void editDeviceName(String deviceName) {
        // A null name is ignored. Nothing is stored and the screen stays open.
        if (deviceName != null) {
            Logger.e("device name set--" + deviceName);
            closeLoadingDialog();
            // RemoteDeviceActivity reads the name from here when it opens.
            SystemUtil.setSharedString(SPConstant.STATION_DEVICE_NAME, deviceName);
            // The cached grid list and the stored rows keep the new name too.
            for (int i = 0; i < MyApplication.localDeviceList.size(); i++) {
                DeviceBean bean = MyApplication.localDeviceList.get(i);
                // Cached entries may lack an id, hence the null check. Calling equals on the
                // entry's id means a null mDeviceId matches nothing.
                if (bean.getDeviceId() != null && bean.getDeviceId().equals(mDeviceId)) {
                    bean.setDeviceNickName(deviceName);
                }
            }
            // May return several rows, and each one is changed and saved on its own. No matching
            // rows means no stored change.
            List<DeviceBean> savedList = DataSupport.where("deviceId = ?", mDeviceId).find(DeviceBean.class);
            for (int i = 0; i < savedList.size(); i++) {
                savedList.get(i).setDeviceNickName(deviceName);
                savedList.get(i).save();
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Unregistering in onDestroy stops replies from reaching a closed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
