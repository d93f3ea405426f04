/*
 * Lets the user switch a sign on or off, pick its display mode and open screens for outer colour,
 * font colour and time. Commands are built by CommandUtils and APMessageUtils. When controlMode is
 * 1 they go out as an EventBus post tagged "TCP send message"; otherwise they are published over
 * MQTT to the stored device id. The on/off state shown is seeded from the starting intent and
 * afterwards changed only by device replies on the "turn on or off receive" tag, which also close
 * the loading dialog each send opens. On each resume the colour swatches are redrawn from the
 * shared lists in MyApplication.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.constant.CommandConstant;
import com.drametia.wifi.hpdz.signboard.constant.Constant;
import com.drametia.wifi.hpdz.signboard.mqtt.MqttReceiveService;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommonUtil;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class OpenSignControlActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate; the eight outside and eight inside swatch views are
     * slots 0 to 7 for the two colour lists.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.rb_stable)
    RadioButton rbStable;
    @BindView(R.id.rb_scroll)
    RadioButton rbScroll;
    @BindView(R.id.rb_flash)
    RadioButton rbFlash;
    @BindView(R.id.rg_mode)
    RadioGroup rgMode;
    @BindView(R.id.btn_choose_outside_color)
    LinearLayout btnChooseOutsideColor;
    @BindView(R.id.btn_choose_inside_color)
    LinearLayout btnChooseInsideColor;
    @BindView(R.id.btn_choose_time)
    ImageView btnChooseTime;
    @BindView(R.id.control_outside_color_1)
    ImageView controlOutsideColor1;
    @BindView(R.id.control_outside_color_2)
    ImageView controlOutsideColor2;
    @BindView(R.id.control_outside_color_3)
    ImageView controlOutsideColor3;
    @BindView(R.id.control_outside_color_4)
    ImageView controlOutsideColor4;
    @BindView(R.id.control_outside_color_5)
    ImageView controlOutsideColor5;
    @BindView(R.id.control_outside_color_6)
    ImageView controlOutsideColor6;
    @BindView(R.id.control_outside_color_7)
    ImageView controlOutsideColor7;
    @BindView(R.id.control_outside_color_8)
    ImageView controlOutsideColor8;
    @BindView(R.id.control_inside_color_1)
    ImageView controlInsideColor1;
    @BindView(R.id.control_inside_color_2)
    ImageView controlInsideColor2;
    @BindView(R.id.control_inside_color_3)
    ImageView controlInsideColor3;
    @BindView(R.id.control_inside_color_4)
    ImageView controlInsideColor4;
    @BindView(R.id.control_inside_color_5)
    ImageView controlInsideColor5;
    @BindView(R.id.control_inside_color_6)
    ImageView controlInsideColor6;
    @BindView(R.id.control_inside_color_7)
    ImageView controlInsideColor7;
    @BindView(R.id.control_inside_color_8)
    ImageView controlInsideColor8;

    /**
     * True when the sign was last passed in or reported as on; decides whether a switch tap sends
     * 0 or the current mode code.
     */
    private boolean isOnOrOff;
    /**
     * Mode code sent when turning on: 1 stable, 2 flash, 3 scroll. init never leaves it at 0.
     */
    private int switchCommand;
    /**
     * MQTT target for every non-LAN send, read from shared preferences in init.
     */
    private String currentDeviceId;
    /**
     * Any value other than 1 takes the MQTT path.
     */
    private int controlMode;//0为远程控制，1为局域网控制

    @Override
    protected int setLayoutId() {
        return R.layout.activity_open_sign_control;
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead);

        Intent intent = this.getIntent();
        // Missing extras default to 0 for controlMode, which means MQTT, and to 1 for the switch
        // code, which means on in stable mode.
        controlMode = intent.getIntExtra("intent ap mode", 0);
        switchCommand = intent.getIntExtra("remote open sign switch", 1);


        if (intent != null) {
            // Codes 1, 2 and 3 show on and check stable, flash or scroll. Code 0 and any other
            // value show off and reset switchCommand to 1, so the next switch tap turns the sign
            // on in stable mode. Example: extra 7 hits default, shows off, and a tap then sends
            // command 1.
            switch (switchCommand) {
                case 0:
                    isOnOrOff = false;
                    setOffState();
                    switchCommand = 1;
                    break;
                case 1:
                    isOnOrOff = true;
                    setOnState();
                    rbStable.setChecked(true);
                    break;
                case 2:
                    isOnOrOff = true;
                    setOnState();
                    rbFlash.setChecked(true);
                    break;
                case 3:
                    isOnOrOff = true;
                    setOnState();
                    rbScroll.setChecked(true);
                    break;
                default:
                    isOnOrOff = false;
                    setOffState();
                    switchCommand = 1;
                    break;
            }
        } else {
            isOnOrOff = false;
            switchCommand = 1;
        }


        // Read on each init, so a device id changed elsewhere is used the next time this screen
        // starts.
        currentDeviceId = SystemUtil.getSharedString("station control device id");

    }

    @Override
    protected void initListenerEvent() {

        // Each checked mode is stored in switchCommand before it is sent, so a later power-on from
        // the switch reuses the last chosen mode.
        rgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Any other id is ignored and sends nothing.
                switch (checkId) {
                    case R.id.rb_stable:
                        switchCommand = 1;
                        sendOrder(switchCommand);
                        break;
                    case R.id.rb_flash:
                        switchCommand = 2;
                        sendOrder(switchCommand);
                        break;
                    case R.id.rb_scroll:
                        switchCommand = 3;
                        sendOrder(switchCommand);
                        break;
                }
            }
        });
    }

    /**
     * Opens the loading dialog that getDeviceReceive closes when the device replies. The LAN
     * branch uses the argument, but the MQTT branch reads the switchCommand field, so callers
     * assign that field before calling, as the mode listener does.
     */
    private void sendOrder(int command) {
        showLoadingDialog("");
        if (controlMode == 1)
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getSwitchCommand(command)), "TCP send message");
        else
            MqttReceiveService.publish(currentDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getSwitchCommand(switchCommand)));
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
            // Sends 0 when on, or the remembered mode when off. isOnOrOff is not flipped here; it
            // changes only when the device's reply arrives, so the old state stays on screen until
            // then. Example: off with switchCommand 3 sends 3, and a reply carrying 3 at index 11
            // then shows on.
            case R.id.iv_switch:
                showLoadingDialog("");
                if (controlMode == 1) {
                    if (isOnOrOff) {
                        EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getSwitchCommand(0)), "TCP send message");
                    } else {
                        EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getSwitchCommand(switchCommand)), "TCP send message");
                    }
                } else {
                    if (isOnOrOff) {
                        Logger.e("openSign--关机" + isOnOrOff);
                        MqttReceiveService.publish(currentDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getSwitchCommand(0)));
                    } else {
                        Logger.e("openSign--开机" + isOnOrOff);
                        MqttReceiveService.publish(currentDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getSwitchCommand(switchCommand)));
                    }
                }
                break;
            // Each chooser screen receives controlMode under the same extra key this activity
            // reads, so it uses the same transport.
            case R.id.btn_choose_outside_color: {
                Intent intent = new Intent(this, ChooseOutsideColorActivity.class);
                intent.putExtra("intent ap mode", controlMode);
                startActivity(intent);
            }
            break;
            case R.id.btn_choose_inside_color: {
                Intent intent = new Intent(this, ChooseFontColorActivity.class);
                intent.putExtra("intent ap mode", controlMode);
                startActivity(intent);
            }
            break;
            case R.id.btn_choose_time: {
                Intent intent = new Intent(this, ChooseTimeActivity.class);
                intent.putExtra("intent ap mode", controlMode);
                startActivity(intent);
            }
            break;
        }
    }


    /**
     * Runs on the main thread for every post on this tag. Index 11 of the command list is read
     * before index 1 is checked, so each reply needs at least twelve entries. Only replies whose
     * index 1 equals TURN_ON_OFF_COMMAND close the dialog and update the view. Index 11 values 1
     * to 3 mean on, and anything else means off. The checked mode and switchCommand are not
     * changed by a reply.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "turn on or off receive")
    private void getDeviceReceive(UploadBean uploadBean) {
        int uploadCommand = uploadBean.getParams().getCommand().get(11);
        if (uploadBean.getParams().getCommand().get(1) == CommandConstant.TURN_ON_OFF_COMMAND) {
            Logger.e("接收到招牌开关机指令状态回复~~~");
            closeLoadingDialog();
            Logger.e(printIntList(uploadBean.getParams().getCommand()));
            if (uploadCommand == 1 || uploadCommand == 2 || uploadCommand == 3) {
                isOnOrOff = true;
                setOnState();

            } else {
                isOnOrOff = false;
                setOffState();

            }
        }
    }

    /**
     * Re-enables the mode buttons. It leaves the checked button and switchCommand as they were.
     */
    private void setOnState() {
        ivSwitch.setImageResource(R.mipmap.button_on);
        tvSwitch.setText(getString(R.string.on));
        tvSwitch.setTextColor(getResources().getColor(R.color.text_blue_3));

        rbStable.setClickable(true);
        rbFlash.setClickable(true);
        rbScroll.setClickable(true);
    }

    /**
     * Makes the mode buttons unclickable, so no mode can be picked while the sign shows off; the
     * checked button stays as it was.
     */
    private void setOffState() {

        rbStable.setClickable(false);
        rbFlash.setClickable(false);
        rbScroll.setClickable(false);

        ivSwitch.setImageResource(R.mipmap.button_off);
        tvSwitch.setText(getString(R.string.off));
        tvSwitch.setTextColor(getResources().getColor(R.color.text_gray));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound right after super.onCreate, and registering lets getDeviceReceive
        // receive replies until onDestroy unregisters.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume, so changes to MyApplication's lists made while another screen
        // was in front show up on return.
        initOutsideColorView();
        initInsideColorView();
    }

    /**
     * 初始化显示外框颜色
     */
    private void initOutsideColorView() {
        // Swatch side in pixels, from 20 dp truncated to int. Example: if dip2px returns 40.0, wh
        // is 40 and each bitmap holds 1600 pixels.
        int wh = (int) CommonUtil.dip2px(this, 20);

        // All eight slots are cleared first, so slots past the list's current size go blank when
        // the list shrinks, and an empty list leaves every slot blank.
        controlOutsideColor1.setImageBitmap(null);
        controlOutsideColor2.setImageBitmap(null);
        controlOutsideColor3.setImageBitmap(null);
        controlOutsideColor4.setImageBitmap(null);
        controlOutsideColor5.setImageBitmap(null);
        controlOutsideColor6.setImageBitmap(null);
        controlOutsideColor7.setImageBitmap(null);
        controlOutsideColor8.setImageBitmap(null);
        Logger.e("颜色--" + MyApplication.listCheckOut);

        for (int i = 0; i < MyApplication.listCheckOut.size(); i++) {
            int[] arrayColor = new int[wh * wh];
            int count = 0;
            // Each list entry indexes Constant.totalColorArr. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            int color = Color.parseColor(Constant.totalColorArr[MyApplication.listCheckOut.get(i)]);
            for (int k = 0; k < wh; k++) {
                for (int j = 0; j < wh; j++) {
                    arrayColor[count] = color;
                    count++;
                }
            }
            // ARGB_4444 keeps 4 bits per channel, so the swatch can differ slightly from the
            // parsed colour.
            Bitmap bitmap = Bitmap.createBitmap(arrayColor, wh, wh, Bitmap.Config.ARGB_4444);


            // Entry i goes to slot i. Entries past the eighth still build a bitmap, but no view
            // shows it.
            switch (i) {
                case 0:
                    controlOutsideColor1.setImageBitmap(bitmap);
                    break;
                case 1:
                    controlOutsideColor2.setImageBitmap(bitmap);
                    break;
                case 2:
                    controlOutsideColor3.setImageBitmap(bitmap);
                    break;
                case 3:
                    controlOutsideColor4.setImageBitmap(bitmap);
                    break;
                case 4:
                    controlOutsideColor5.setImageBitmap(bitmap);
                    break;
                case 5:
                    controlOutsideColor6.setImageBitmap(bitmap);
                    break;
                case 6:
                    controlOutsideColor7.setImageBitmap(bitmap);
                    break;
                case 7:
                    controlOutsideColor8.setImageBitmap(bitmap);
                    break;
            }

        }
    }

    /**
     * 初始化显示字体颜色
     */
    private void initInsideColorView() {
        // Same drawing as the outside swatches, fed from MyApplication.listCheckFont instead, and
        // without the log line.
        int wh = (int) CommonUtil.dip2px(this, 20);

        controlInsideColor1.setImageBitmap(null);
        controlInsideColor2.setImageBitmap(null);
        controlInsideColor3.setImageBitmap(null);
        controlInsideColor4.setImageBitmap(null);
        controlInsideColor5.setImageBitmap(null);
        controlInsideColor6.setImageBitmap(null);
        controlInsideColor7.setImageBitmap(null);
        controlInsideColor8.setImageBitmap(null);
        for (int i = 0; i < MyApplication.listCheckFont.size(); i++) {
            int[] arrayColor = new int[wh * wh];
            int count = 0;
            int color = Color.parseColor(Constant.totalColorArr[MyApplication.listCheckFont.get(i)]);
            for (int k = 0; k < wh; k++) {
                for (int j = 0; j < wh; j++) {
                    arrayColor[count] = color;
                    count++;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(arrayColor, wh, wh, Bitmap.Config.ARGB_4444);

            switch (i) {
                case 0:
                    controlInsideColor1.setImageBitmap(bitmap);
                    break;
                case 1:
                    controlInsideColor2.setImageBitmap(bitmap);
                    break;
                case 2:
                    controlInsideColor3.setImageBitmap(bitmap);
                    break;
                case 3:
                    controlInsideColor4.setImageBitmap(bitmap);
                    break;
                case 4:
                    controlInsideColor5.setImageBitmap(bitmap);
                    break;
                case 5:
                    controlInsideColor6.setImageBitmap(bitmap);
                    break;
                case 6:
                    controlInsideColor7.setImageBitmap(bitmap);
                    break;
                case 7:
                    controlInsideColor8.setImageBitmap(bitmap);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops replies from reaching a destroyed activity and its released
        // views.
        EventBus.getDefault().unregister(this);
    }
}
