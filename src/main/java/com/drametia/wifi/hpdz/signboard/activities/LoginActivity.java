package com.drametia.wifi.hpdz.signboard.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.view.View;

import com.drametia.wifi.hpdz.signboard.MainActivity;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Logs in to an existing account (cloud "login_other") and then opens the device grid.
 * The failure toast is shown by PreMainActivity, which stays below this screen.
 */
public class LoginActivity extends BaseActivity {
    EditText etLoginAccount;
    EditText etLoginPwd;
    Button btnLogin;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        // No generated view binding for this screen, so the views are looked up here.
        etLoginAccount = (EditText) findViewById(R.id.et_login_account);
        etLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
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
            case R.id.btn_login:
                String account = etLoginAccount.getText().toString().trim();
                String pwd = etLoginPwd.getText().toString();
                if (account.length() > 0 && pwd.length() > 0) {
                    showLoadingDialog("");
                    // The outcome arrives through the "login other return" event.
                    HttpUtils.loginOther(account, pwd);
                } else {
                    showErrToast("Account and password can't be empty");
                }
                break;
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "login other return")
    private void loginOtherReturn(int result) {
        Logger.e("login other result--" + result);
        closeLoadingDialog();
        // HttpUtils has already saved the account; the grid reads it from there.
        if (result == 0) {
            readyGoThenKill(MainActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
