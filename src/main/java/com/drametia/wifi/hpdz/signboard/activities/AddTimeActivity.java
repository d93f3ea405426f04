/*
 * Lets the user add a new timed entry or edit an existing one (weekdays, hour, minute, display
 * mode), then sends the device the whole weekly schedule, rebuilt from MyApplication.addTimeList
 * with that entry added or replaced. An intent extra sets mTag, and the listeners and steps use it
 * to choose between the edit state (editBean, editDayTagArray) and the add state (mAddTimeBean,
 * mDayTagArray). On OK, initAllDayCommandList groups all entries by day, getCommandList flattens
 * them into one integer list, and sendTimeOrder sends it over TCP or MQTT. The shared list changes
 * only when getDeviceReceive sees the device's time-set reply, after which the screen closes.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.bean.AddTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.TimeCommandBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.constant.CommandConstant;
import com.drametia.wifi.hpdz.signboard.mqtt.MqttReceiveService;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AddTimeActivity extends BaseActivity {

    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.cb_mon)
    CheckBox cbMon;
    @BindView(R.id.cb_tue)
    CheckBox cbTue;
    @BindView(R.id.cb_wed)
    CheckBox cbWed;
    @BindView(R.id.cb_thu)
    CheckBox cbThu;
    @BindView(R.id.cb_fri)
    CheckBox cbFri;
    @BindView(R.id.cb_sat)
    CheckBox cbSat;
    @BindView(R.id.cb_sun)
    CheckBox cbSun;
    @BindView(R.id.rb_add_time_off)
    RadioButton rbAddTimeOff;
    @BindView(R.id.rb_add_time_stable)
    RadioButton rbAddTimeStable;
    @BindView(R.id.rb_add_time_flash)
    RadioButton rbAddTimeFlash;
    @BindView(R.id.rb_add_time_scroll)
    RadioButton rbAddTimeScroll;
    @BindView(R.id.rg_add_time_mode)
    RadioGroup rgAddTimeMode;
    @BindView(R.id.btn_add_time_ok)
    Button btnAddTimeOk;
    @BindView(R.id.wv_minute)
    WheelView wvMinute;
    private List<String> mHourList;
    private List<String> mMinuteList;
    /**
     * Current hour and minute, used only as the initial wheel selection.
     */
    private int h;
    private int m;
    /**
     * Day choices for a new entry: slot i (Monday first) holds the digit i+1 when that day is
     * checked, else '0', so Monday plus Wednesday gives "1030000".
     */
    private char[] mDayTagArray;
    /**
     * Value of the "edit time" extra; above zero means editing the entry at mEditTimePosition,
     * otherwise adding a new one.
     */
    private int mTag;
    private int editHour;
    private int editMinute;
    private String editDayTag;
    private int editmode;
    /**
     * Same slot layout as mDayTagArray, but seeded from the edited entry's stored day tag.
     */
    private char[] editDayTagArray;
    private AddTimeBean editBean;
    private int mEditTimePosition;
    /**
     * Flat command body, cleared and rebuilt by getCommandList on every send.
     */
    private List<Integer> commandListFinal;
    /**
     * Snapshot of all entries as they would be after this change, rebuilt before each send.
     */
    private List<AddTimeBean> commandListSrc;
    /**
     * Per-day groups of entries, Monday to Sunday, each refilled from commandListSrc before each
     * send.
     */
    private List<TimeCommandBean> monList;
    private List<TimeCommandBean> tueList;
    private List<TimeCommandBean> wedList;
    private List<TimeCommandBean> thuList;
    private List<TimeCommandBean> friList;
    private List<TimeCommandBean> satList;
    private List<TimeCommandBean> sunList;
    /**
     * Value of the "intent ap mode" extra; 1 sends over TCP through EventBus, and anything else
     * publishes over MQTT.
     */
    private int controlMode;
    private String mDeviceId;
    private AddTimeBean mAddTimeBean;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration lets getDeviceReceive get the device reply; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead);
        // Labels run "0".."23" here and "0".."59" below, so a wheel position equals its value,
        // which the selection listeners rely on when they store the position directly.
        mHourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            mHourList.add(i + "");
        }
        mMinuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            mMinuteList.add(i + "");
        }

        Calendar c = Calendar.getInstance();

        // The current time is the initial selection; initView replaces it when editing.
        h = c.get(Calendar.HOUR_OF_DAY);
        m = c.get(Calendar.MINUTE);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getResources().getColor(R.color.activity_bg_gray);
        style.selectedTextColor = getResources().getColor(R.color.text_blue_1);
        style.selectedTextSize = 25;
        style.textAlpha = 0.8f;
        style.textSize = 18;
        style.textColor = getResources().getColor(R.color.text_gray);
        style.selectedTextZoom = 1.2f;

        wvHour.setWheelAdapter(new ArrayWheelAdapter(this));
        wvHour.setWheelData(mHourList);
        wvHour.setStyle(style);
        wvHour.setWheelSize(5);
        wvHour.setLoop(true);

        wvMinute.setWheelAdapter(new ArrayWheelAdapter(this));
        wvMinute.setWheelData(mMinuteList);
        wvMinute.setStyle(style);
        wvMinute.setWheelSize(5);
        wvMinute.setLoop(true);
        wvHour.setSelection(h);
        wvMinute.setSelection(m);

        initAllDayList();

        Intent intent = getIntent();
        if (intent != null) {
            mTag = intent.getIntExtra("edit time", 0);
            // Defaults to -1; it is used as an index into MyApplication.addTimeList only when mTag
            // is above zero.
            mEditTimePosition = intent.getIntExtra("choose device position", -1);

            if (mTag > 0) {
                // The edits go to a copy, so the stored entry changes only when the device
                // confirms in getDeviceReceive.
                AddTimeBean storedBean = MyApplication.addTimeList.get(mEditTimePosition);
                editBean = new AddTimeBean();
                editBean.setDayTag(storedBean.getDayTag());
                editBean.setHour(storedBean.getHour());
                editBean.setMinute(storedBean.getMinute());
                editBean.setMode(storedBean.getMode());
                editDayTag = editBean.getDayTag();
                editHour = editBean.getHour();
                editMinute = editBean.getMinute();
                editmode = editBean.getMode();

                // The day checkboxes change this array in place, and on OK it is turned back into
                // the tag.
                editDayTagArray = editDayTag.toCharArray();
                initView();
            }
        }

        controlMode = intent.getIntExtra("intent ap mode", 0);

        mAddTimeBean = new AddTimeBean();
        // All '0' means no day chosen; the day checkbox listeners fill in the digits.
        mDayTagArray = new char[]{'0', '0', '0', '0', '0', '0', '0'};
        Logger.e("初始化天数选择字符数组" + String.valueOf(mDayTagArray));
    }

    /**
     * Shows the edited entry: each day box is checked when its digit appears anywhere in the tag,
     * e.g. "1030000" checks Monday and Wednesday, and boxes whose digit is absent are left as they
     * are.
     */
    private void initView() {

        if (editDayTag.contains("1")) cbMon.setChecked(true);
        if (editDayTag.contains("2")) cbTue.setChecked(true);
        if (editDayTag.contains("3")) cbWed.setChecked(true);
        if (editDayTag.contains("4")) cbThu.setChecked(true);
        if (editDayTag.contains("5")) cbFri.setChecked(true);
        if (editDayTag.contains("6")) cbSat.setChecked(true);
        if (editDayTag.contains("7")) cbSun.setChecked(true);

        wvHour.setSelection(editHour);
        wvMinute.setSelection(editMinute);

        // Modes 0 to 3 map to off, stable, flash and scroll; any other value checks no radio, so
        // isCanSendOrder fails until one is picked.
        switch (editmode) {
            case 0:
                rbAddTimeOff.setChecked(true);
                break;
            case 1:
                rbAddTimeStable.setChecked(true);
                break;
            case 2:
                rbAddTimeFlash.setChecked(true);
                break;
            case 3:
                rbAddTimeScroll.setChecked(true);
                break;
        }
    }

    /**
     * Creates the working lists; initAllDayCommandList clears and refills them before each send.
     */
    private void initAllDayList() {
        commandListFinal = new ArrayList<>();
        commandListSrc = new ArrayList<>();

        monList = new ArrayList<>();
        tueList = new ArrayList<>();
        wedList = new ArrayList<>();
        thuList = new ArrayList<>();
        friList = new ArrayList<>();
        satList = new ArrayList<>();
        sunList = new ArrayList<>();
    }

    /**
     * Each day box writes its digit into its own slot, in the edit array when mTag is above zero,
     * else in the new-entry array; Sunday uses slot 6 and the digit '7'.
     */
    @Override
    protected void initListenerEvent() {
        cbSun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (mTag > 0) {
                    if (isChecked) {
                        editDayTagArray[6] = '7';
                    } else {
                        editDayTagArray[6] = '0';
                    }
                } else {
                    if (isChecked) {
                        mDayTagArray[6] = '7';
                    } else {
                        mDayTagArray[6] = '0';
                    }
                }
            }
        });

        cbMon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTag > 0) {
                    if (isChecked) {
                        editDayTagArray[0] = '1';
                    } else {
                        editDayTagArray[0] = '0';
                    }
                } else {
                    if (isChecked) {
                        mDayTagArray[0] = '1';
                    } else {
                        mDayTagArray[0] = '0';
                    }
                }
            }
        });

        cbTue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTag > 0) {
                    if (isChecked) {
                        editDayTagArray[1] = '2';
                    } else {
                        editDayTagArray[1] = '0';
                    }
                } else {
                    if (isChecked) {
                        mDayTagArray[1] = '2';
                    } else {
                        mDayTagArray[1] = '0';
                    }
                }
            }
        });

        cbWed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTag > 0) {
                    if (isChecked) {
                        editDayTagArray[2] = '3';
                    } else {
                        editDayTagArray[2] = '0';
                    }
                } else {
                    if (isChecked) {
                        mDayTagArray[2] = '3';
                    } else {
                        mDayTagArray[2] = '0';
                    }
                }
            }
        });

        cbThu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTag > 0) {
                    if (isChecked) {
                        editDayTagArray[3] = '4';
                    } else {
                        editDayTagArray[3] = '0';
                    }
                } else {
                    if (isChecked) {
                        mDayTagArray[3] = '4';
                    } else {
                        mDayTagArray[3] = '0';
                    }
                }
            }
        });

        cbFri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTag > 0) {
                    if (isChecked) {
                        editDayTagArray[4] = '5';
                    } else {
                        editDayTagArray[4] = '0';
                    }
                } else {
                    if (isChecked) {
                        mDayTagArray[4] = '5';
                    } else {
                        mDayTagArray[4] = '0';
                    }
                }
            }
        });

        cbSat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTag > 0) {
                    if (isChecked) {
                        editDayTagArray[5] = '6';
                    } else {
                        editDayTagArray[5] = '0';
                    }
                } else {
                    if (isChecked) {
                        mDayTagArray[5] = '6';
                    } else {
                        mDayTagArray[5] = '0';
                    }
                }
            }
        });

        // The wheel position is stored as the hour because the labels start at 0.
        wvHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                if (mTag > 0) {
                    editBean.setHour(position);
                } else {
                    mAddTimeBean.setHour(position);
                }
            }
        });

        wvMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                if (mTag > 0) {
                    editBean.setMinute(position);
                } else {
                    mAddTimeBean.setMinute(position);
                }
            }
        });

        // Radio ids map to the same 0 to 3 mode codes that initView reads.
        rgAddTimeMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mTag > 0) {
                    switch (checkedId) {

                        case R.id.rb_add_time_off:
                            editBean.setMode(0);
                            break;
                        case R.id.rb_add_time_stable:
                            editBean.setMode(1);
                            break;
                        case R.id.rb_add_time_flash:
                            editBean.setMode(2);
                            break;
                        case R.id.rb_add_time_scroll:
                            editBean.setMode(3);
                            break;
                    }

                } else {
                    switch (checkedId) {

                        case R.id.rb_add_time_off:
                            mAddTimeBean.setMode(0);
                            break;
                        case R.id.rb_add_time_stable:
                            mAddTimeBean.setMode(1);
                            break;
                        case R.id.rb_add_time_flash:
                            mAddTimeBean.setMode(2);
                            break;
                        case R.id.rb_add_time_scroll:
                            mAddTimeBean.setMode(3);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Target id for MQTT publishing in sendTimeOrder; the TCP path does not use it.
        mDeviceId = SystemUtil.getSharedString("station control device id");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add_time_ok:

                // The day array becomes the bean's tag before validation, so the tag reflects the
                // boxes as they stand when OK is pressed.
                if (mTag > 0) {
                    Logger.e("设置好的天数：编辑" + String.valueOf(editDayTagArray));
                    editBean.setDayTag(String.valueOf(editDayTagArray));
                } else {
                    Logger.e("设置好的天数：" + String.valueOf(mDayTagArray));
                    mAddTimeBean.setDayTag(String.valueOf(mDayTagArray));
                }

                // Without at least one day and one mode nothing is sent and the shared list is
                // untouched.
                if (isCanSendOrder()) {
                    sendTimeOrder();
                } else {
                    showErrToast("The day and mode are not be selected!");
                }
                break;
        }
    }

    /**
     * An empty list from getCommandList means some day would exceed seven entries. The upper bound
     * matches a full week: seven day markers plus 7 days × 7 entries × 3 values is 154.
     */
    private void sendTimeOrder() {
        getCommandList();

        if (commandListFinal.size() == 0) {
            showErrToast("The maximum number of times set in one day is seven!");
        } else if (commandListFinal.size() > 154) {
            showErrToast("The number of time Settings you set has exceeded the allowable range");
        } else {
            // The loading dialog stays up until getDeviceReceive sees the matching reply.
            showLoadingDialog("");
            if (controlMode == 1) {
                // Both paths send the same JSON built from the command list; controlMode only
                // picks the transport, and the EventBus tag "TCP send message" hands it to the TCP
                // side.
                EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getTimeSetCommand(commandListFinal)), "TCP send message");
            } else {
                MqttReceiveService.publish(mDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getTimeSetCommand(commandListFinal)));
            }
        }
    }

    /**
     * Produces, for Monday to Sunday in order, the day's marker constant followed by hour, minute
     * and mode for each of its entries. Example: one entry at 8:30, mode 1, on Monday only gives
     * [MON, 8, 0x30, 1, TUE, WED, THU, FRI, SAT, SUN]; days without entries still get their
     * marker.
     */
    public List<Integer> getCommandList() {
        commandListFinal.clear();
        initAllDayCommandList();

        // Any day with more than seven entries leaves the list empty
        if (monList.size() <= 7 && tueList.size() <= 7 && wedList.size() <= 7 && thuList.size() <= 7 && friList.size() <= 7 && satList.size() <= 7 && sunList.size() <= 7) {
            commandListFinal.add(CommandConstant.TIME_SET_MON);
            addSingleDayCommand(monList);
            commandListFinal.add(CommandConstant.TIME_SET_TUE);
            addSingleDayCommand(tueList);
            commandListFinal.add(CommandConstant.TIME_SET_WED);
            addSingleDayCommand(wedList);
            commandListFinal.add(CommandConstant.TIME_SET_THU);
            addSingleDayCommand(thuList);
            commandListFinal.add(CommandConstant.TIME_SET_FRI);
            addSingleDayCommand(friList);
            commandListFinal.add(CommandConstant.TIME_SET_SAT);
            addSingleDayCommand(satList);
            commandListFinal.add(CommandConstant.TIME_SET_SUN);
            addSingleDayCommand(sunList);
        }

        return commandListFinal;
    }

    /**
     * Each value goes through intToCommandInt, so 30 minutes is sent as 0x30 (48).
     */
    private void addSingleDayCommand(List<TimeCommandBean> list) {
        if (list.size() > 0) {
            for (TimeCommandBean bean : list) {
                commandListFinal.add(intToCommandInt(bean.getHour()));
                commandListFinal.add(intToCommandInt(bean.getMinute()));
                commandListFinal.add(intToCommandInt(bean.getMode()));
            }
        }
    }

    private void initAllDayCommandList() {
        /*
        * 清空星期命令临时集合
        * 将全局定时数据集合的全量数据添加到源数据集合
        * 判断是编辑状态，则用新的bean替换原数据的旧bean
        * 不是编辑状态，则添加新的bean
        * 遍历源数据集合，按星期分组
        * */

        commandListSrc.clear();
        monList.clear();
        tueList.clear();
        wedList.clear();
        thuList.clear();
        friList.clear();
        satList.clear();
        sunList.clear();

        // Working from a copy keeps MyApplication.addTimeList unchanged until the device confirms.
        commandListSrc.addAll(MyApplication.addTimeList);
        if (mTag > 0) {
            // Replacing at the edited position keeps the old version of the entry from being
            // counted alongside the new one.
            commandListSrc.set(mEditTimePosition, editBean);
        } else {
            commandListSrc.add(mAddTimeBean);
        }

        Logger.e("定时设置的指令源集合---" + commandListSrc);

        // An entry tagged for several days lands in each of those day lists, sharing one
        // TimeCommandBean; e.g. tag "1030000" adds it to both Monday and Wednesday.
        for (int i = 0; i < commandListSrc.size(); i++) {
            TimeCommandBean bean = new TimeCommandBean();
            bean.setHour(commandListSrc.get(i).getHour());
            bean.setMinute(commandListSrc.get(i).getMinute());
            bean.setMode(commandListSrc.get(i).getMode());
            if (commandListSrc.get(i).getDayTag().contains("1")) {
                monList.add(bean);
            }
            if (commandListSrc.get(i).getDayTag().contains("2")) {
                tueList.add(bean);
            }
            if (commandListSrc.get(i).getDayTag().contains("3")) {
                wedList.add(bean);
            }
            if (commandListSrc.get(i).getDayTag().contains("4")) {
                thuList.add(bean);
            }
            if (commandListSrc.get(i).getDayTag().contains("5")) {
                friList.add(bean);
            }
            if (commandListSrc.get(i).getDayTag().contains("6")) {
                satList.add(bean);
            }
            if (commandListSrc.get(i).getDayTag().contains("7")) {
                sunList.add(bean);
            }

        }
    }

    /**
     * Receives replies posted under "timing set receive" on the main thread and acts only when the
     * second command element is TIME_SET_COMMAND; other replies leave the dialog open and the list
     * unchanged.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "timing set receive")
    private void getDeviceReceive(UploadBean uploadBean) {
        if ((int) uploadBean.getParams().getCommand().get(1) == CommandConstant.TIME_SET_COMMAND) {
            closeLoadingDialog();
            if(mTag>0){
                // Only now is the new or edited entry committed to the shared list, so without a
                // reply it stays as before.
                MyApplication.addTimeList.set(mEditTimePosition, editBean);
            }else{
                MyApplication.addTimeList.add(mAddTimeBean);
            }
            Logger.e("接收到定时设置回复~~~");
            Logger.e(printIntList(uploadBean.getParams().getCommand()));
            finish();
        }
    }

    /**
     * True only when at least one day box and at least one mode radio are checked.
     */
    private boolean isCanSendOrder() {
        return (cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked() || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked() || cbSun.isChecked()) && (rbAddTimeOff.isChecked() || rbAddTimeStable.isChecked() || rbAddTimeFlash.isChecked() || rbAddTimeScroll.isChecked());
    }

    // Reads the decimal digits as hex, e.g. 12 -> 0x12
    public static int intToCommandInt(int cmd) {
        String tem = "";
        // Padding 1 to 9 with a zero does not change the hex value ("08" gives 8); 0 gives "0",
        // and values up to 59 give at most 0x59, which is 89.
        if (cmd > 0 && cmd < 10) {
            tem = "0" + cmd;
        } else {
            tem = "" + cmd;
        }
        return Integer.valueOf(tem, 16);
    }
}
