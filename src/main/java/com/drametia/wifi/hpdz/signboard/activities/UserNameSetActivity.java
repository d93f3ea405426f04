/*
 * Sets the stored account's nickname in the cloud, then keeps the confirmed value locally. A click
 * on save sends the trimmed nickname under a loading dialog. The reply arrives on the event bus,
 * where a non-null value is stored per account and the screen closes. The bus registration lasts
 * from onCreate to onDestroy.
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

import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Sets the account's nickname through the cloud "set_nickname" action.
 */
public class UserNameSetActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.et_set_user_name)
    EditText etSetUserName;
    @BindView(R.id.btn_undo_user_name)
    ImageButton btnUndoUserName;
    @BindView(R.id.btn_save)
    Button btnSave;
    private String mAccount;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_name_set;
    }

    @Override
    protected void init() {
        mAccount = SystemUtil.getSharedString("account zzsino");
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
            case R.id.btn_undo_user_name:
                etSetUserName.setText("");
                break;
            case R.id.btn_save:
                // Trimmed before the check, so "  Ann " is sent as "Ann" and an all-space entry
                // shows the error toast.
                String nickname = etSetUserName.getText().toString().trim();
                if (nickname.length() > 0) {
                    showLoadingDialog("");
                    // The outcome arrives through the "set nickname success" event.
                    HttpUtils.setNickname(mAccount, nickname);
                } else {
                    showErrToast("The nickname can't be empty");
                }
                break;
        }
    }

    /**
     * Runs on the main thread for this exact tag only.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "set nickname success")
    private void setNickName(String nickName) {
        // A null reply is ignored and leaves the screen open. Otherwise the key is "user nickname"
        // joined directly to the account, for example "user nicknameA1".
        if (nickName != null) {
            Logger.e("nickname set--" + nickName);
            closeLoadingDialog();
            // Same key that MainActivity and UserSettingActivity read the nickname from.
            SystemUtil.setSharedString("user nickname" + mAccount, nickName);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
