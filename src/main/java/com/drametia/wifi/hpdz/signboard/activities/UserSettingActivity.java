/*
 * Shows the signed-in account's settings and routes each row to its own editing screen, a
 * confirm-to-quit dialog or an avatar picker. init reads the account from shared strings and then
 * builds per-account keys for the nickname, email and password, showing a stored value only when
 * it is present. The editing screens report back over EventBus tags that the private @Subscriber
 * methods handle, so the activity registers in onCreate and unregisters in onDestroy. A new avatar
 * from camera or album is compressed, uploaded as a hex string, kept in MyApplication.mBitmap and
 * announced on the bus.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.utils.BitMapTools;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.drametia.wifi.hpdz.signboard.widget.ActionSheetDialog;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 用户设置主界面
 */
public class UserSettingActivity extends BaseActivity {
    
    /**
     * GalleryFinal passes this code back to the result callback along with the photos.
     */
    private int REQUEST_CODE_GALLERY = 100;
    private int REQUEST_CODE_CAMERA = 101;

    /**
     * This is read once in init and is then reused as the key suffix and as the upload owner in
     * the avatar callbacks.
     */
    private String mAccount;
    private String mPwd;
    private String mEmail;
    private String mUserNickname;

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.civ_set_head)
    CircleImageView civSetHead;
    @BindView(R.id.tv_set_user_name)
    TextView tvSetUserName;
    @BindView(R.id.btn_set_user_name)
    RelativeLayout btnSetUserName;
    @BindView(R.id.tv_set_email)
    TextView tvSetEmail;
    @BindView(R.id.btn_set_email)
    RelativeLayout btnSetEmail;
    @BindView(R.id.tv_set_pwd)
    TextView tvSetPwd;
    @BindView(R.id.btn_set_pwd)
    RelativeLayout btnSetPwd;
    @BindView(R.id.btn_set_forget_pwd)
    RelativeLayout btnSetForgetPwd;
    @BindView(R.id.btn_set_quit)
    RelativeLayout btnSetQuit;
    @BindView(R.id.btn_set_user_avatar)
    RelativeLayout btnSetUserAvatar;
    @BindView(R.id.tv_user_account)
    TextView tvUserAccount;

    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    TextView btnCancel;
    TextView btnYes;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead); // 使用toolbar代替ActionBar

        // The quit handler writes null to this same key, which is what signs the user out.
        mAccount = SystemUtil.getSharedString("account zzsino");
        tvUserAccount.setText("ACCOUNT:" + mAccount);

        // Per-account keys are plain concatenation: for the account abc this reads the key "user
        // nicknameabc".
        mUserNickname = SystemUtil.getSharedString("user nickname" + mAccount);
        // The literal text "null" counts as no value here, just like null or empty, so the label
        // keeps its layout default.
        if(mUserNickname != null && mUserNickname.length() > 0 && !mUserNickname.equals("null")) {
            tvSetUserName.setText(mUserNickname);
        }

        mEmail = SystemUtil.getSharedString("user email" + mAccount);
        if(mEmail != null && mEmail.length() > 0 && !mEmail.equals("null")) {
            tvSetEmail.setText(mEmail);
        }

        mPwd = SystemUtil.getSharedString("user password" + mAccount);
        // The password is never shown; a stored one only clears the label's default text.
        if(mPwd != null && mPwd.length() > 0 && !mPwd.equals("null")) {
            tvSetPwd.setText("");
        }

        // An avatar set earlier in this run of the app is shown again without reloading it.
        if(MyApplication.mBitmap != null) {
            civSetHead.setImageBitmap(MyApplication.mBitmap);
        }

        // createDialog must run before initListenerEvent, which dereferences btnCancel and btnYes
        // without a null check.
        builder = new AlertDialog.Builder(this);
        createDialog();
    }

    private void createDialog() {

        View dialogView = View.inflate(this,R.layout.quit_confirm_dialog_layout,null);

        builder.setView(dialogView);

        // The back key and outside taps cannot close the dialog, so it closes only through its two
        // buttons.
        builder.setCancelable(false);

        btnCancel = (TextView) dialogView.findViewById(R.id.btn_quit_cancel);
        btnYes = (TextView) dialogView.findViewById(R.id.btn_quit_yes);

        // The dialog is created once and reused by every quit tap; show and dismiss do not rebuild
        // it.
        alertDialog = builder.create();
    }

    @Override
    protected void initListenerEvent() {

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                // Other subscribers to this tag receive the value 1 before the account key is
                // cleared.
                EventBus.getDefault().post(1, "switch account or quit");

                startActivity(new Intent(UserSettingActivity.this, PreMainActivity.class));
                // Clearing the stored account means later screens read no signed-in user.
                SystemUtil.setSharedString("account zzsino", null);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Taps are matched by view id; any id not listed is ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_set_pwd:
                readyGo(PwdSetActivity.class);
                break;
            case R.id.btn_set_user_avatar:
                showSelectIconDialog();
                break;
            case R.id.btn_set_user_name:
                readyGo(UserNameSetActivity.class);
                break;
            case R.id.btn_set_email:
                readyGo(EmailSetActivity.class);
                break;
            case R.id.btn_set_forget_pwd:
                readyGo(ForgetPwdActivity.class);
                break;
            case R.id.btn_set_quit:
                // This only shows the dialog; signing out happens in the Yes listener.
                alertDialog.show();
                break;
        }
    }

    /******************************************************************** EventBus ********************************************************************/

    @Subscriber(mode = ThreadMode.MAIN, tag = "set nickname success")
    private void setNickName(String nickName) {
        // A null payload is ignored. Only the field and the label are updated here, not the stored
        // shared string.
        if(nickName != null) {
            Logger.e("\u7528\u6237\u4fe1\u606f\u8bbe\u7f6e\u754c\u9762\u8bbe\u7f6e\u6635\u79f0\u6210\u529f~~");
            mUserNickname = nickName;
            tvSetUserName.setText(mUserNickname);
        }
    }

    /**
     * The MAIN mode delivers this on the UI thread, which the setText below needs.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "set email success")
    private void setEmail(String email) {
        if(email != null) {
            Logger.e("\u7528\u6237\u4fe1\u606f\u8bbe\u7f6e\u754c\u9762\u8bbe\u7f6e\u90ae\u7bb1\u6210\u529f~~");
            mEmail = email;
            tvSetEmail.setText(mEmail);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "set pwd success")
    private void setPassword(String pwd) {
        if(pwd != null) {
            Logger.e("\u7528\u6237\u4fe1\u606f\u754c\u9762\u8bbe\u7f6e\u5bc6\u7801\u6210\u529f~~");
            // The new password is not displayed; the label is cleared and a toast confirms it.
            tvSetPwd.setText("");
            
            showSuccessToast("Password set success!");
        }
    }



    // 设置头像   ---------- 开始 ----------
    private void showSelectIconDialog() {
        // The sheet offers camera and album, and both feed the same decode, compress, upload and
        // display steps. Tapping outside or cancelling picks nothing.
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.photograph), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Logger.e("\u8fdb\u884c\u62cd\u7167");
                        // The success callback receives the taken photo as the first entry of
                        // resultList.
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

                                // 图片的路径
                                String photoPath = resultList.get(0).getPhotoPath();
                                // The file is decoded, then passed to compressBitmapFinal with 10,
                                // and the result is turned to bytes and then to a hex string for
                                // HttpUtils.setHeadPhoto.
                                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                                bitmap = BitMapTools.compressBitmapFinal(bitmap, 10);
                                byte[] bitmapByte = BitMapTools.convertBitmapToBytes(bitmap);
                                String hexPhotoStr = BitMapTools.bytesToHexString(bitmapByte);
                                HttpUtils.setHeadPhoto(mAccount, hexPhotoStr);

                                // Storing the bitmap app-wide lets init of a later instance show
                                // it at once.
                                MyApplication.mBitmap = bitmap;

                                civSetHead.setImageBitmap(bitmap);
                                // Other screens listening on this tag learn of the new avatar; the
                                // value 0 is the payload.
                                EventBus.getDefault().post(0, "set head image success");
                            }
                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });
                    }
                })
                .addSheetItem(getResources().getString(R.string.album), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        // This branch repeats the camera pipeline step for step, so a change to
                        // one path has to be copied to the other.
                        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

                                String photoPath = resultList.get(0).getPhotoPath();
                                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                                bitmap = BitMapTools.compressBitmapFinal(bitmap, 10);
                                byte[] bitmapByte = BitMapTools.convertBitmapToBytes(bitmap);
                                String hexPhotoStr = BitMapTools.bytesToHexString(bitmapByte);
                                HttpUtils.setHeadPhoto(mAccount, hexPhotoStr);

                                MyApplication.mBitmap = bitmap;

                                civSetHead.setImageBitmap(bitmap);
                                EventBus.getDefault().post(0, "set head image success");
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });

                    }
                })
                .show();
    }
    // 设置头像   ---------- 结束 ----------



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding goes through the generated UserSettingActivity_ViewBinding, which fills the
        // @BindView fields.
        ButterKnife.bind(this);
        // Without registering, the tagged subscriber methods never receive updates from the
        // editing screens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering to this finished activity and from holding
        // it in memory.
        EventBus.getDefault().unregister(this);
    }
}
