/*
 * Screen for setting a new account password with two fields for the password and its repeat, each
 * with a show toggle and a clear button. Watchers copy their text into mPwd1 and mPwd2, and the
 * set button sends the account read from preferences in init with the second password through
 * HttpUtils.setPassword. A loading dialog stays up until the "set pwd success" EventBus event
 * stores the result and finishes the screen; events arrive only between the register in onCreate
 * and the unregister in onDestroy.
 */
package com.drametia.wifi.hpdz.signboard.activities;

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

/**<p>Description: 设置密码</p>
 * 设置密码
 */
public class PwdSetActivity extends BaseActivity {
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.et_set_pwd_1)
    EditText etSetPwd1;
    @BindView(R.id.cb_show_pwd_1)
    CheckBox cbShowPwd1;
    @BindView(R.id.et_set_pwd_2)
    EditText etSetPwd2;
    @BindView(R.id.cb_show_pwd_2)
    CheckBox cbShowPwd2;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_undo_pwd_1)
    ImageButton btnUndoPwd1;
    @BindView(R.id.btn_undo_pwd_2)
    ImageButton btnUndoPwd2;
    @BindView(R.id.btn_set_pwd)
    Button btnSetPwd;
    /**
     * Read from shared preferences in init; null if nothing is stored, and used both in the
     * request and in the saved-password key.
     */
    private String mAccount;
    /**
     * Copies of the two fields' text, null until the first edit and kept current by the watchers.
     */
    private String mPwd1;
    private String mPwd2;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pwd_set;
    }

    @Override
    protected void init() {
        mAccount = SystemUtil.getSharedString("account zzsino");
    }

    @Override
    protected void initListenerEvent() {
        etSetPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including the empty string set by the clear button.
                mPwd1 = editable.toString();
            }
        });

        cbShowPwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //显示正在输入
                    etSetPwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //显示密码输入
                    etSetPwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                Selection.setSelection(etSetPwd1.getText(), etSetPwd1.getText().length());//设置光标，Selection是一个EditeText的工具类
            }
        });

        etSetPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPwd2 = editable.toString();
            }
        });

        cbShowPwd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //显示正在输入
                    etSetPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //显示密码输入
                    etSetPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                Selection.setSelection(etSetPwd2.getText(), etSetPwd2.getText().length());//设置光标，Selection是一个EditeText的工具类
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_undo_pwd_1:
                // setText fires the watcher, so mPwd1 becomes the empty string and the set check
                // then fails until new text is typed.
                etSetPwd1.setText("");
                break;
            case R.id.btn_undo_pwd_2:
                etSetPwd2.setText("");
                break;
            case R.id.btn_set_pwd:
                // Example: "abc" and "abc" send the request; "abc" and "abd", or any empty field,
                // show the toast.
                if (mPwd1 != null && mPwd1.length() > 0 && mPwd2 != null && mPwd2.length() > 0 && mPwd1.equals(mPwd2)) {
                    // This dialog closes only in setPassword when a non-null value arrives.
                    showLoadingDialog("");
                    // The second password is sent; its equality with the first was just checked.
                    HttpUtils.setPassword(mAccount,mPwd2);
                } else {
                    showErrToast("Please make sure the two passwords are the same");
                }
                break;
        }
    }

    @Subscriber(mode = ThreadMode.MAIN,tag= "set pwd success")
    private void setPassword(String password){
        // A null password leaves the dialog open and the screen in place.
        if (password != null) {
            Logger.e("设置密码~~");
            closeLoadingDialog();
            // Stores the digest of the value from the event, not the typed text, under "user
            // password" plus the account.
            SystemUtil.setSharedSecret("user password"+mAccount,password);
            finish();
        }

    }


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
        // Matches the register in onCreate, so tagged events stop reaching this activity after
        // destroy.
        EventBus.getDefault().unregister(this);
    }
}
