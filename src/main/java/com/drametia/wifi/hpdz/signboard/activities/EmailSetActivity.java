/*
 * Binds an email to the stored account in two steps. A click sends the trimmed address to the
 * cloud under a loading dialog. The event-bus reply then saves the address per account in shared
 * preferences and closes the screen. Registration in onCreate and unregistration in onDestroy
 * limit replies to the time the screen exists.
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
 * Binds an email address to the account through the cloud "set_email" action.
 */
public class EmailSetActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.et_set_email)
    EditText etSetEmail;
    @BindView(R.id.btn_undo_email)
    ImageButton btnUndoEmail;
    @BindView(R.id.btn_bind_email)
    Button btnBindEmail;
    private String mAccount;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_email_set;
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
            case R.id.btn_undo_email:
                etSetEmail.setText("");
                break;
            case R.id.btn_bind_email:
                // Only emptiness after trimming is checked here. The address is not checked for
                // format before it is sent.
                String email = etSetEmail.getText().toString().trim();
                if (email.length() > 0) {
                    showLoadingDialog("");
                    // The outcome arrives through the "set email success" event.
                    HttpUtils.setEmail(mAccount, email);
                } else {
                    showErrToast("The email can't be empty");
                }
                break;
        }
    }

    /**
     * Delivered on the main thread and only for this exact tag.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "set email success")
    private void setEmail(String email) {
        // A null reply is ignored and the screen stays open. Otherwise the key is "user email"
        // joined directly to the account, so account A1 gives "user emailA1" and each account
        // keeps its own address.
        if (email != null) {
            Logger.e("email set--" + email);
            closeLoadingDialog();
            // Same key that UserSettingActivity reads the email from.
            SystemUtil.setSharedString("user email" + mAccount, email);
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
