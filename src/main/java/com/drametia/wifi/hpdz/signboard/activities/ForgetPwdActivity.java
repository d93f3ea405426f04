/*
 * Asks the cloud to mail the password of the stored account to the typed email. The click starts
 * the request under a loading dialog, and the integer reply comes back over the event bus. That
 * reply chooses what happens next: a success toast and exit, an error toast, or nothing. The bus
 * registration lasts from onCreate to onDestroy.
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
 * Asks the cloud ("get_password") to mail the password to the email bound to the account.
 */
public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.et_bind_email)
    EditText etBindEmail;
    @BindView(R.id.btn_undo_bind_email)
    ImageButton btnUndoBindEmail;
    @BindView(R.id.btn_find_pwd)
    Button btnFindPwd;
    private String mAccount;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_pwd;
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
            case R.id.btn_undo_bind_email:
                etBindEmail.setText("");
                break;
            case R.id.btn_find_pwd:
                // Trimmed, so an address of only spaces is refused with the error toast instead of
                // being sent.
                String email = etBindEmail.getText().toString().trim();
                if (email.length() > 0) {
                    showLoadingDialog("");
                    // The mail is written in UTF-8. The outcome arrives through the
                    // "get password success" event: 0 sent, -7 not sent.
                    HttpUtils.findPassword(mAccount, email, "UTF-8");
                } else {
                    showErrToast("The email can't be empty");
                }
                break;
        }
    }

    /**
     * Delivered on the main thread. Unlike the other screens' handlers, this one takes an int
     * code, so it closes the dialog on every reply.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get password success")
    private void findPassword(int result) {
        Logger.e("find password result--" + result);
        closeLoadingDialog();
        // Only 0 and -7 are handled. Any other code, for example -1, just closes the dialog and
        // logs it, and the screen stays open for another try.
        if (result == 0) {
            showSuccessToast("The password has been sent to your email");
            finish();
        } else if (result == -7) {
            showErrToast("Failed to send the email, please check the email address");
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
