/*
 * Lets the user view and edit seven daily business-hour slots for a signboard device and toggle
 * its business on/off switch. Each command goes either as a TCP message posted on the EventBus (AP
 * mode) or as an MQTT publish to the stored device id. init copies the shared
 * MyApplication.businessTimeList into mData and draws it into seven start and seven end TextViews,
 * and loadData builds the hour and minute label tables. Tapping a time opens the shared
 * TimePopUpWindow, whose confirm listener writes the chosen time into the mData bean and its
 * TextView. Saving encodes mData into mCommandList and sends it, and the tagged EventBus
 * subscribers close the loading dialog and commit state only when the device replies. Hours use
 * one code throughout: 0 is closed, 1 is open 24 hours, and 2 to 25 are the clock hours 0 to 23.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.bean.BusinessTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.constant.CommandConstant;
import com.drametia.wifi.hpdz.signboard.mqtt.MqttReceiveService;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.drametia.wifi.hpdz.signboard.widget.TimePopUpWindow;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BusinessHoursControlActivity extends BaseActivity {

    // 1: AP mode (commands sent over TCP); otherwise commands are published via MQTT
    private int controlMode;

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_time_set_save)
    Button btnTimeSetSave;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    @BindView(R.id.tb_head)
    Toolbar tbHead;

    @BindView(R.id.line_fri)
    View lineFri;
    @BindView(R.id.line_mon)
    View lineMon;
    @BindView(R.id.line_sat)
    View lineSat;
    @BindView(R.id.line_sun)
    View lineSun;
    @BindView(R.id.line_thu)
    View lineThu;
    @BindView(R.id.line_tue)
    View lineTue;
    @BindView(R.id.line_wed)
    View lineWed;

    @BindView(R.id.tv_mon)
    TextView tvMon;
    @BindView(R.id.tv_tue)
    TextView tvTue;
    @BindView(R.id.tv_wed)
    TextView tvWed;
    @BindView(R.id.tv_thu)
    TextView tvThu;
    @BindView(R.id.tv_fri)
    TextView tvFri;
    @BindView(R.id.tv_sat)
    TextView tvSat;
    @BindView(R.id.tv_sun)
    TextView tvSun;

    /**
     * The start and end TextViews numbered 1 to 7 are the seven day rows; addTextViewToList puts
     * them at indexes 0 to 6, so index i matches mData index i.
     */
    @BindView(R.id.tv_start_time_1)
    TextView tvStartTime1;
    @BindView(R.id.tv_start_time_2)
    TextView tvStartTime2;
    @BindView(R.id.tv_start_time_3)
    TextView tvStartTime3;
    @BindView(R.id.tv_start_time_4)
    TextView tvStartTime4;
    @BindView(R.id.tv_start_time_5)
    TextView tvStartTime5;
    @BindView(R.id.tv_start_time_6)
    TextView tvStartTime6;
    @BindView(R.id.tv_start_time_7)
    TextView tvStartTime7;
    @BindView(R.id.tv_end_time_1)
    TextView tvEndTime1;
    @BindView(R.id.tv_end_time_2)
    TextView tvEndTime2;
    @BindView(R.id.tv_end_time_3)
    TextView tvEndTime3;
    @BindView(R.id.tv_end_time_4)
    TextView tvEndTime4;
    @BindView(R.id.tv_end_time_5)
    TextView tvEndTime5;
    @BindView(R.id.tv_end_time_6)
    TextView tvEndTime6;
    @BindView(R.id.tv_end_time_7)
    TextView tvEndTime7;

    /**
     * One popup serves all fourteen time fields, and showPopWindow replaces its confirm listener
     * each time it opens it.
     */
    private TimePopUpWindow mTimePopUpWindow;
    /**
     * True while the switch is shown as on; it picks which command the switch sends, and it flips
     * only in getDeviceReceive when the device answers, not when the user taps.
     */
    private boolean isOnOrOff;
    /**
     * Read from shared preferences under "station control device id" and used as the MQTT publish
     * target when controlMode is not 1.
     */
    private String currentDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields, and registering on the default EventBus
        // lets the @Subscriber methods below receive the tagged device replies.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies from reaching a destroyed activity and drops the bus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_business_hours_control;
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead);
        mTimePopUpWindow = new TimePopUpWindow(this);
        Intent intent = getIntent();
        if (intent != null) {
            // An extra of 1 means the device's business switch is on, so the switch is drawn on;
            // any other value, including the default 0, leaves the view as the layout draws it and
            // the flag false.
            int switchMode = intent.getIntExtra("remote open sign switch", 0);
            switch (switchMode) {
                case 1:
                    setOnState();
                    isOnOrOff = true;
                    break;
                default:
                    isOnOrOff = false;
                    break;
            }
        } else {
            isOnOrOff = false;
        }
        // Defaults to 0, so without this extra every command goes through MQTT.
        controlMode = intent.getIntExtra("intent ap mode", 0);
        currentDeviceId = SystemUtil.getSharedString("station control device id");

        Logger.e("BusinessTimeSet---" + MyApplication.businessTimeList);
        // These lists must exist before addTextViewToList fills them and initTimeView reads them.
        mCommandList = new ArrayList<>();
        startList = new ArrayList<>();
        endList = new ArrayList<>();
        // mData holds copies of the beans, so edits reach MyApplication.businessTimeList only
        // when the device confirms a save.
        mData = copiesOf(MyApplication.businessTimeList);
        addTextViewToList();
        initTimeView();
    }

    /**
     * 向集合里面添加 TextView
     */
    private void addTextViewToList() {
        // Order matters: the list index is the day index that mData, showPopWindow and
        // initTimeView all use.
        startList.add(tvStartTime1);
        startList.add(tvStartTime2);
        startList.add(tvStartTime3);
        startList.add(tvStartTime4);
        startList.add(tvStartTime5);
        startList.add(tvStartTime6);
        startList.add(tvStartTime7);
        endList.add(tvEndTime1);
        endList.add(tvEndTime2);
        endList.add(tvEndTime3);
        endList.add(tvEndTime4);
        endList.add(tvEndTime5);
        endList.add(tvEndTime6);
        endList.add(tvEndTime7);
    }

    /**
     * 初始化营业时间界面
     */
    private void initTimeView() {
        // judge information to open time and close time
        Logger.e("初始化营业时间的集合--" + String.valueOf(mData));
        // Expects mData to hold at most seven beans, one per TextView row. Example: start code 10
        // with minute 5 shows "08:05", and end code 19 with minute 45 shows "17:45".
        for (int i = 0; i < mData.size(); i++) {
            int sHour = mData.get(i).getStartTimeHour();
            int sMinute = mData.get(i).getStartTimeMinute();
            int eHour = mData.get(i).getEndTimeHour();
            int eMinute = mData.get(i).getEndTimeMinute();
            // Start code 0 shows CLOSE and 1 shows 24HOURS, each with a dash for the end. Codes 2
            // to 11 are hours 0 to 9 and get a leading zero, and minutes below 10 are padded by
            // hand with ":0".
            if (sHour == 0) {
                startList.get(i).setText("CLOSE");
                endList.get(i).setText("——");
            } else if (sHour == 1) {
                startList.get(i).setText("24HOURS");
                endList.get(i).setText("——");
            } else if (sHour > 1 && sHour < 12) {
                if (sMinute < 10) {
                    startList.get(i).setText("0" + (sHour - 2) + ":0" + sMinute);
                } else {
                    startList.get(i).setText("0" + (sHour - 2) + ":" + sMinute);
                }

                // An end code of 0 or 1 matches neither branch that writes text, so the end
                // TextView keeps whatever text it already had.
                if (eHour > 1 && eHour < 12) {
                    if (eMinute < 10) {
                        endList.get(i).setText("0" + (eHour - 2) + ":0" + eMinute);
                    } else {
                        endList.get(i).setText("0" + (eHour - 2) + ":" + eMinute);
                    }
                } else if (eHour < 12) {
                } else {
                    if (eMinute < 10) {
                        endList.get(i).setText((eHour - 2) + ":0" + eMinute);
                    } else {
                        endList.get(i).setText((eHour - 2) + ":" + eMinute);
                    }
                }
            } else {
                // Reached for start codes 12 and up, which are hours 10 to 23 and are written
                // without padding; for example code 20 with minute 30 gives "18:30".
                if (sMinute < 10) {
                    startList.get(i).setText((sHour - 2) + ":0" + sMinute);
                } else {
                    startList.get(i).setText((sHour - 2) + ":" + sMinute);
                }

                if (eHour > 1 && eHour < 12) {
                    if (eMinute < 10) {
                        endList.get(i).setText("0" + (eHour - 2) + ":0" + eMinute);
                    } else {
                        endList.get(i).setText("0" + (eHour - 2) + ":" + eMinute);
                    }
                } else if (eHour < 12) {
                } else {
                    if (eMinute < 10) {
                        endList.get(i).setText((eHour - 2) + ":0" + eMinute);
                    } else {
                        endList.get(i).setText((eHour - 2) + ":" + eMinute);
                    }
                }
            }
        }

    }

    @Override
    protected void initListenerEvent() {

        // update time
        mTimePopUpWindow.setOnConfirmClickListener(new TimePopUpWindow.OnConfirmClickListener() {
            @Override
            public void onConfirmListener(int hour, int minute) {
                // Runs only until showPopWindow installs its own listener on the first time field
                // tapped.
                updateTime(hour, minute);
            }
        });
    }

    private void updateTime(int hour, int minute) {
    }

    /**
     * Shows the hour label at index currentItem and the minute label at index item, so loadData
     * must have built both tables first. flag true stores the two indexes as the bean's start time
     * and false as its end time. Index 0 shows "CLOSED" here, not the "CLOSE" that initTimeView
     * writes.
     */
    private void updateViewAndTime(TextView tv, int currentItem, int item, boolean flag, BusinessTimeBean businessTimeBean) {
        tv.setText(mHourList.get(currentItem) + ":" + mMinuteList.get(item));
        if (flag) {
            businessTimeBean.setStartTimeHour(currentItem);
            businessTimeBean.setStartTimeMinute(item);
        } else {
            businessTimeBean.setEndTimeHour(currentItem);
            businessTimeBean.setEndTimeMinute(item);
        }

    }

    @Override
    protected void loadData() {
        // load data
        mHourList = new ArrayList<>();

        // Each index equals the stored hour code: 0 gives "CLOSED", 1 gives "24HOURS", 2 to 11
        // give "00" to "09", and 12 to 25 give "10" to "23", 26 labels in all.
        for (int i = 0; i < 26; i++) {
            if (i == 0) {
                mHourList.add("CLOSED");
            } else if (i == 1) {
                mHourList.add("24HOURS");
            } else if (i > 1 && i < 12) {
                mHourList.add("0" + (i - 2));
            } else {
                mHourList.add((i - 2) + "");
            }
        }

        mMinuteList = new ArrayList<>();
        // Sixty two-digit labels, "00" to "59", each at the index equal to its minute.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mMinuteList.add("0" + i);
            } else {
                mMinuteList.add(i + "");
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                //远程控制开关机标志
                showLoadingDialog("");
                if (controlMode == 1) {
                    // While on, the value 0 is sent to turn the switch off; while off, the value 1
                    // turns it on.
                    if (isOnOrOff) {
                        Logger.e("AP营业时间关机");
                        // In AP mode the JSON command is posted on the EventBus under the "TCP
                        // send message" tag, for the subscriber that owns the TCP link.
                        EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils
                                        .getBusinessSwitchCommand(0)),
                                "TCP send message");
                    } else {
                        Logger.e("AP营业时间开机");
                        EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils
                                        .getBusinessSwitchCommand(1)),
                                "TCP send message");
                    }
                } else {
                    if (isOnOrOff) {
                        Logger.e("REMOTE营业时间关机");
                        // Otherwise the same JSON command is published over MQTT to
                        // currentDeviceId.
                        MqttReceiveService.publish(currentDeviceId,
                                APMessageUtils.getJsonCommond(CommandUtils
                                        .getBusinessSwitchCommand(0)));
                    } else {
                        Logger.e("REMOTE营业时间开机");
                        MqttReceiveService.publish(currentDeviceId,
                                APMessageUtils.getJsonCommond(CommandUtils
                                        .getBusinessSwitchCommand(1)));
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_time_set_save:
                // A day with a start time needs an end time, which a closed or 24-hour day lacks
                for (BusinessTimeBean bean : mData) {
                    // Start codes above 1 are clock times, and end codes below 2 are the zeros
                    // that a start edit leaves behind. For example, a CLOSE day given an 08:00
                    // start still has end code 0 and fails here until its end is chosen.
                    if (bean.getStartTimeHour() > 1 && bean.getEndTimeHour() < 2) {
                        showInfoToast("Invalid Format");
                        return;
                    }
                }
                //保存设置
                showLoadingDialog("");
                sendBusinessTimeOrder();
                break;

            case R.id.tv_start_time_1:
                // The start of day n maps to position n-1 and its end to position n+6, while
                // clickTag records which of the fourteen fields was tapped.
                clickTag = 1;
                showPopWindow(0);
                break;
            case R.id.tv_end_time_1:
                clickTag = 2;
                showPopWindow(7);
                break;
            case R.id.tv_start_time_2:
                clickTag = 3;
                showPopWindow(1);
                break;
            case R.id.tv_end_time_2:
                clickTag = 4;
                showPopWindow(8);
                break;
            case R.id.tv_start_time_3:
                clickTag = 5;
                showPopWindow(2);
                break;
            case R.id.tv_end_time_3:
                clickTag = 6;
                showPopWindow(9);
                break;
            case R.id.tv_start_time_4:
                clickTag = 7;
                showPopWindow(3);
                break;
            case R.id.tv_end_time_4:
                clickTag = 8;
                showPopWindow(10);
                break;
            case R.id.tv_start_time_5:
                clickTag = 9;
                showPopWindow(4);
                break;
            case R.id.tv_end_time_5:
                clickTag = 10;
                showPopWindow(11);
                break;
            case R.id.tv_start_time_6:
                clickTag = 11;
                showPopWindow(5);
                break;
            case R.id.tv_end_time_6:
                clickTag = 12;
                showPopWindow(12);
                break;
            case R.id.tv_start_time_7:
                clickTag = 13;
                showPopWindow(6);
                break;
            case R.id.tv_end_time_7:
                clickTag = 14;
                showPopWindow(13);
                break;
            default:
                break;
        }

    }


    private int popSelectHour;
    private int popSelectMinute;


    /**
     * The bean the open popup edits; the confirm listener writes into whatever this field holds
     * when confirm is pressed, which is the bean chosen by the latest showPopWindow call.
     */
    private BusinessTimeBean temBean;
    /**
     * 保存营业时间设置的命令
     */
    private void sendBusinessTimeOrder() {
        // mCommandList is reused, so it is cleared first; each day then adds four values in day
        // order.
        mCommandList.clear();
        Logger.e("营业时间 MyApplication.businessTimeList---" + String.valueOf(MyApplication
                .businessTimeList));
        Logger.e("营业时间本地数据源---" + String.valueOf(mData));
        for (int i = 0; i < mData.size(); i++) {
            int sHour = mData.get(i).getStartTimeHour();
            int sMinute = mData.get(i).getStartTimeMinute();
            int eHour = mData.get(i).getEndTimeHour();
            int eMinute = mData.get(i).getEndTimeMinute();
            // Closed and 24-hour days send a marker and three zeros; through intToCommandInt, 62
            // becomes 0x62 (98) and 61 becomes 0x61 (97).
            if (sHour == 0) {
                mCommandList.add(intToCommandInt(62));
                mCommandList.add(intToCommandInt(0));
                mCommandList.add(intToCommandInt(0));
                mCommandList.add(intToCommandInt(0));

            } else if (sHour == 1) {
                mCommandList.add(intToCommandInt(61));
                mCommandList.add(intToCommandInt(0));
                mCommandList.add(intToCommandInt(0));
                mCommandList.add(intToCommandInt(0));
            } else if (sHour > 1) {
                // Hour codes drop their offset of 2 before encoding. For example, 08:30 to 17:45,
                // stored as codes 10 and 19, sends 8, 0x30 (48), 0x17 (23) and 0x45 (69).
                mCommandList.add(intToCommandInt(sHour - 2));
                mCommandList.add(intToCommandInt(sMinute));
                mCommandList.add(intToCommandInt(eHour - 2));
                mCommandList.add(intToCommandInt(eMinute));
            }

        }
        // Both paths wrap the same CommandUtils payload as JSON; only the transport differs.
        if (controlMode == 1) {
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(
                    CommandUtils.getBusinessTimeSetCommand(mCommandList)),
                    "TCP send message");
        } else {
            //远程模式
            MqttReceiveService
                    .publish(currentDeviceId, APMessageUtils.getJsonCommond(CommandUtils
                            .getBusinessTimeSetCommand(mCommandList)));
        }
    }


    /**
     * 开机成功后更新界面
     */
    private void setOnState() {
        // Also called from init when the intent reports the switch as on, before any device reply.
        ivSwitch.setImageResource(R.mipmap.button_on);
        tvSwitch.setText(getString(R.string.on));
        tvSwitch.setTextColor(getResources().getColor(R.color.text_blue_3));
    }

    /**
     * 关机成功后更新界面
     */
    private void setOffState() {
        // Called from getDeviceReceive after a switch reply arrives while the state was on.
        ivSwitch.setImageResource(R.mipmap.button_off);
        tvSwitch.setText(getString(R.string.off));
        tvSwitch.setTextColor(getResources().getColor(R.color.text_gray));
    }


    /**
     * Set in onClick to 1 to 14 in field order, odd for starts and even for ends.
     */
    private int clickTag;
    private BusinessTimeBean monTime, tueTime, wedTime, thuTime, friTime, satTime, sunTime;
    /**
     * Filled by sendBusinessTimeOrder with four encoded values per day.
     */
    private List<Integer> mCommandList;
    /**
     * Built in loadData; the index in mHourList is the hour code and the index in mMinuteList is
     * the minute.
     */
    private List<String> mHourList;
    private List<String> mMinuteList;
    /**
     * Working copies made in init; edits land here and are copied to
     * MyApplication.businessTimeList only when a save reply arrives.
     */
    private List<BusinessTimeBean> mData;
    /**
     * Seven start and seven end TextViews in day order, filled by addTextViewToList.
     */
    private List<TextView> startList;
    private List<TextView> endList;


    /**
     * positions 0-6 edit a day's start time, 7-13 the same day's end time
     */
    private void showPopWindow(final int position) {
        Logger.e("点击的position---" + position);
        if (position < 7) {
            // temBean is the bean held in mData, a copy of the one in
            // MyApplication.businessTimeList, so these setters change only mData.
            temBean = mData.get(position);
        } else {
            temBean = mData.get(position - 7);
            // Start codes 0 and 1 have no end time, so tapping the end field of a closed or
            // 24-hour day returns without opening the popup.
            if (temBean.getStartTimeHour() == 0 || temBean.getStartTimeHour() == 1) {
                return;
            }
        }
        Logger.e("设置前的businessBean" + String.valueOf(this.temBean));

        if (mTimePopUpWindow != null) {
            Logger.e("点击确认前的营业时间的集合--" + String.valueOf(mData));
            // The popup is anchored to the first child of the window's content view and centred
            // along the bottom edge.
            View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            mTimePopUpWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The listener is set again on every opening so that it captures this call's position.
            mTimePopUpWindow.setOnConfirmClickListener(new TimePopUpWindow.OnConfirmClickListener() {

                @Override
                public void onConfirmListener(int hour, int minute) {
                    if (position >= 0 && position < 7) {
                        // For a start field, code 0 or 1 resets all four fields and leaves end
                        // code 0, while a clock hour changes only the start and keeps the old end,
                        // which save then checks. Example: hour code 12 with minute 30 shows
                        // "10:30".
                        if (hour == 0) {
                            startList.get(position).setText("CLOSE");
                            endList.get(position).setText("——");
                            temBean.setStartTimeHour(0);
                            temBean.setStartTimeMinute(0);
                            temBean.setEndTimeHour(0);
                            temBean.setEndTimeMinute(0);
                        } else if (hour == 1) {
                            startList.get(position).setText("24HOURS");
                            endList.get(position).setText("——");
                            temBean.setStartTimeHour(1);
                            temBean.setStartTimeMinute(0);
                            temBean.setEndTimeHour(0);
                            temBean.setEndTimeMinute(0);
                        } else if (hour > 1 && hour < 12) {
                            if (minute < 10) {
                                startList.get(position).setText("0" + (hour - 2) + ":0" + minute);
                            } else {
                                startList.get(position).setText("0" + (hour - 2) + ":" + minute);
                            }

                            temBean.setStartTimeHour(hour);
                            temBean.setStartTimeMinute(minute);
                        } else if (hour < 12) {

                        } else {
                            if (minute < 10) {
                                startList.get(position).setText((hour - 2) + ":0" + minute);
                            } else {
                                startList.get(position).setText((hour - 2) + ":" + minute);
                            }

                            temBean.setStartTimeHour(hour);
                            temBean.setStartTimeMinute(minute);
                        }
                        // temBean is already this element of mData, so the set keeps the same bean
                        // in place.
                        mData.set(position, temBean);
                    } else if (position > 6) {

                        // For an end field, codes 0 and 1 are refused with a toast and the bean
                        // stays as it was; mData.set below still runs with that unchanged bean.
                        if (hour == 0 || hour == 1) {
                            showInfoToast("Invalid Format");
                        } else if (hour > 1 && hour < 12) {
                            if (minute < 10) {
                                endList.get(position - 7).setText("0" + (hour - 2) + ":0" +
                                        minute);
                            } else {
                                endList.get(position - 7).setText("0" + (hour - 2) + ":" + minute);
                            }

                            temBean.setEndTimeHour(hour);
                            temBean.setEndTimeMinute(minute);
                        } else if (hour < 12) {

                        } else {
                            if (minute < 10) {
                                endList.get(position - 7).setText((hour - 2) + ":0" +
                                        minute);
                            } else {
                                endList.get(position - 7).setText((hour - 2) + ":" + minute);
                            }
                            temBean.setEndTimeHour(hour);
                            temBean.setEndTimeMinute(minute);
                        }

                        mData.set(position - 7, temBean);
                    }
                    Logger.e("设置好的businessBean" + String.valueOf(temBean));
                    Logger.e("点击确认后的营业时间的集合--" + String.valueOf(mData));
                }
            });
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "business switch receive")
    private void getDeviceReceive(UploadBean mUploadBean) {
        // Index 1 of the reply's command list holds the command type; a reply of any other type is
        // ignored, and this handler then leaves the loading dialog open.
        int commandType = mUploadBean.getParams().getCommand().get(1);
        if (commandType == CommandConstant.BUSINESS_TURN_ON_OFF_COMMAND) {
            Logger.e("接收到营业时间开关机指令状态回复~~~");
            closeLoadingDialog();
            Logger.e(printIntList(mUploadBean.getParams().getCommand()));
            // Any reply of this type flips the state; the reply's other values are only logged,
            // not checked.
            if (isOnOrOff) {
                //关机
                isOnOrOff = !isOnOrOff;
                setOffState();
            } else {
                isOnOrOff = !isOnOrOff;
                setOnState();
            }
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "business time set receive")
    private void getBusinessTimeSetReceive(UploadBean mUploadBean) {
        // The same type check as getDeviceReceive, here against BUSINESS_TIME_SET_COMMAND.
        int commandType = mUploadBean.getParams().getCommand().get(1);

        if (commandType == CommandConstant.BUSINESS_TIME_SET_COMMAND) {
            Logger.e("营业时间设置指令状态回复~~~");
            closeLoadingDialog();
            // The shared list is replaced with copies of the edited beans only after the device
            // acknowledges the new times, so later unsaved edits stay out of it.
            MyApplication.businessTimeList.clear();
            MyApplication.businessTimeList.addAll(copiesOf(mData));
            Logger.e(printIntList(mUploadBean.getParams().getCommand()));
        }
    }

    /**
     * New beans with the same times, so the screen's edits and the shared list never share a bean.
     */
    private static List<BusinessTimeBean> copiesOf(List<BusinessTimeBean> beans) {
        // Order is kept, so index i still means the same day in the copy; an empty input gives an
        // empty list.
        List<BusinessTimeBean> copies = new ArrayList<>();
        for (BusinessTimeBean bean : beans) {
            copies.add(new BusinessTimeBean(bean.getStartTimeHour(), bean.getStartTimeMinute(),
                    bean.getEndTimeHour(), bean.getEndTimeMinute()));
        }
        return copies;
    }

    /**
     * 将指定int数字的十进制写法按16进制解析
     *
     * @param num 要转换的int数据
     * @return 返回要发送出去的值
     */
    public static int intToCommandInt(int num) {
        // Example: 7 becomes "07", read as 0x07 = 7; 45 becomes "45", read as 0x45 = 69; 0 stays
        // "0". The zero padding for 1 to 9 never changes the parsed value.
        String tem;
        if (num > 0 && num < 10) {
            tem = "0" + num;
        } else {
            tem = "" + num;
        }
        // A number whose hex reading exceeds Integer.MAX_VALUE, such as 80000000, makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(tem, 16);
    }


}
