/*
 * Shows the device's saved timer entries and lets the user add, edit or delete them. The list
 * shown comes from MyApplication.addTimeList, which onResume reloads. A delete does not change the
 * list at once. The activity first rebuilds the whole weekly timer command from the shared list
 * minus the chosen entry. It sends that command over TCP through EventBus, or over MQTT. It
 * removes the row only when a timer-set reply arrives on the "timing set receive" tag. The day
 * lists and commandListFinal are scratch buffers that are cleared and refilled on every send.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.adapter.AddTimeAdapter;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.bean.AddTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.ChooseTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.TimeCommandBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.constant.CommandConstant;
import com.drametia.wifi.hpdz.signboard.mqtt.MqttReceiveService;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ChooseTimeActivity extends BaseActivity {
    @BindView(R.id.btn_add_time)
    ImageButton btnAddTime;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.rv_choose_Time)
    RecyclerView rvChooseTime;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.btn_content_add_time)
    ImageButton btnContentAddTime;
    @BindView(R.id.tv_content_add_time)
    TextView tvContentAddTime;
    /**
     * Backing list handed to the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AddTimeBean> mData;
    private String mDeviceId;
    private AddTimeAdapter mAdapter;
    private Iterator<ChooseTimeBean> iterator;
    private int controlMode;
    /**
     * True from a delete tap until its matching reply is handled, so replies that arrive at other
     * times are ignored.
     */
    private boolean mIsDelete;
    /**
     * Index into both mData and MyApplication.addTimeList, which onResume keeps in the same order.
     */
    private int mDeletePosition;
    /**
     * Flat command payload: each weekday marker followed by hour, minute and mode values for that
     * day.
     */
    private List<Integer> commandListFinal;
    /**
     * Copy of the shared timer list, used so the deleted entry can be dropped without touching
     * MyApplication.addTimeList before the device confirms.
     */
    private List<AddTimeBean> commandListSrc;
    /**
     * Per-day buckets filled by initAllDayCommandList, one for each weekday from Monday to Sunday.
     */
    private List<TimeCommandBean> monList;
    private List<TimeCommandBean> tueList;
    private List<TimeCommandBean> wedList;
    private List<TimeCommandBean> thuList;
    private List<TimeCommandBean> friList;
    private List<TimeCommandBean> satList;
    private List<TimeCommandBean> sunList;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_choose_time;
    }

    @Override
    protected void init() {
        mData = new ArrayList<>();
        // Starts hidden; judgeContentAddShow in onResume then decides between the empty-state
        // button and the list.
        btnContentAddTime.setVisibility(View.INVISIBLE);
        setSupportActionBar(tbHead);
        rvChooseTime.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddTimeAdapter(this, mData);
        rvChooseTime.setAdapter(mAdapter);
        // A missing extra gives 0, which makes sendTimeOrder publish over MQTT; only 1 selects the
        // TCP path.
        controlMode = getIntent().getIntExtra("intent ap mode", 0);
        initAllDayList();
    }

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

    @Override
    protected void initListenerEvent() {
        mAdapter.setOnEditClickListener(new AddTimeAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(View view, int position) {
                Logger.e("编辑时间设置");
                Intent intent = new Intent(ChooseTimeActivity.this, AddTimeActivity.class);
                // The position lets AddTimeActivity find the entry to show; the mode is forwarded
                // so that screen sends by the same channel.
                intent.putExtra("edit time", 1);//修改时间，将数据带回添加时间界面直接显示时间
                intent.putExtra("choose device position", position);//选中的时间的位置
                intent.putExtra("intent ap mode", controlMode);
                startActivity(intent);
            }
        });
        mAdapter.setOnDeleteClickListener(new AddTimeAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                mDeletePosition = position;
                mIsDelete = true;
                // The dialog stays open until getDeviceReceive gets a matching reply.
                showLoadingDialog("");
                sendTimeOrder();
            }
        });
    }

    /**
     * An empty list hides the list and the toolbar add button and shows the central add button and
     * text instead.
     */
    private void judgeContentAddShow() {
        if (mData.size() > 0) {
            rvChooseTime.setVisibility(View.VISIBLE);
            btnAddTime.setVisibility(View.VISIBLE);
            btnContentAddTime.setVisibility(View.INVISIBLE);
            tvContentAddTime.setVisibility(View.INVISIBLE);
        } else {
            rvChooseTime.setVisibility(View.INVISIBLE);
            btnAddTime.setVisibility(View.INVISIBLE);
            btnContentAddTime.setVisibility(View.VISIBLE);
            tvContentAddTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        // Target device id for the MQTT publish in sendTimeOrder.
        mDeviceId = SystemUtil.getSharedString("station control device id");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add_time:
                Intent i = new Intent(this, AddTimeActivity.class);
                i.putExtra("intent ap mode", controlMode);
                startActivity(i);
                break;
            case R.id.btn_content_add_time:
                //进入添加时间
                Intent intent = new Intent(this, AddTimeActivity.class);
                intent.putExtra("intent ap mode", controlMode);
                startActivity(intent);
                break;
        }

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "timing set receive")
    private void getDeviceReceive(UploadBean upload) {
        // Replies that arrive when no delete is pending are dropped here.
        if (mIsDelete) {
            // Only a reply whose command element at index 1 equals TIME_SET_COMMAND confirms the
            // delete.
            if (upload.getParams().getCommand().get(1) == CommandConstant.TIME_SET_COMMAND) {
                Logger.e("时间列表界面接收到定时设置回复~~~");
                closeLoadingDialog();
                Logger.e("删除之前的列表数据--mData--" + mData.size() + "--本地--" + MyApplication.addTimeList.size());
                // The entry is removed only now, after the device has accepted the schedule
                // without it. The shared list is then overwritten with mData so both stay in the
                // same order.
                mData.remove(mDeletePosition);
                MyApplication.addTimeList.clear();
                MyApplication.addTimeList.addAll(mData);
                Logger.e("删除之后的列表数据--mData--" + mData.size() + "--本地--" + MyApplication.addTimeList.size());
                mAdapter.notifyDataSetChanged();
                judgeContentAddShow();
                showInfoToast("Delete Success!");
                mIsDelete = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration makes the @Subscriber reply handler reachable; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置定时发送
     */
    private void sendTimeOrder() {
        getCommandList();
        // 1 sends the JSON command as a "TCP send message" event; any other value publishes it
        // over MQTT to mDeviceId.
        if (controlMode == 1) {
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getTimeSetCommand(commandListFinal)), "TCP send message");
        } else {
            MqttReceiveService.publish(mDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getTimeSetCommand(commandListFinal)));
        }
    }

    /**
     * 获取发送的命令列表
     */
    public List<Integer> getCommandList() {
        // Day markers are always written in Monday to Sunday order, even for a day with no
        // entries. Example: one entry 8:30 with mode 1 and day tag "13" gives MON, 0x08, 0x30,
        // 0x01, TUE, WED, 0x08, 0x30, 0x01, THU, FRI, SAT, SUN.
        initAllDayCommandList();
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
        Logger.e("最终发送的定时指令--" + commandListFinal);
        return commandListFinal;
    }

    /**
     * 清空所有定时集合
     */
    private void clearAllTimeCommandList() {
        commandListFinal.clear();
        commandListSrc.clear();
        monList.clear();
        tueList.clear();
        wedList.clear();
        thuList.clear();
        friList.clear();
        satList.clear();
        sunList.clear();
    }

    /**
     * 将单独的某一天的时间按照定时指令格式添加进去
     *
     * @param list 某一天的时间列表
     */
    private void addSingleDayCommand(List<TimeCommandBean> list) {
        // An empty day adds nothing, so its marker is followed directly by the next day's marker.
        if (list.size() > 0) {
            for (TimeCommandBean bean : list) {
                commandListFinal.add(intToCommandInt(bean.getHour()));
                commandListFinal.add(intToCommandInt(bean.getMinute()));
                commandListFinal.add(intToCommandInt(bean.getMode()));
            }
        }
    }


    /**
     * 将list<addTime> 转换成list<commandBean> 并按星期分类
     */
    private void initAllDayCommandList() {
        // Clearing first keeps commandListFinal from growing across repeated sends.
        clearAllTimeCommandList();
        commandListSrc.addAll(MyApplication.addTimeList);
        // Drops the entry being deleted so that the command describes the schedule that should
        // remain.
        commandListSrc.remove(mDeletePosition);
        Logger.e("定时设置的指令源集合---" + commandListSrc);
        for (int i = 0; i < commandListSrc.size(); i++) {
            // One bean is built per entry, and the same instance is added to every day it applies
            // to.
            TimeCommandBean commandBean = new TimeCommandBean();
            commandBean.setHour(commandListSrc.get(i).getHour());
            commandBean.setMinute(commandListSrc.get(i).getMinute());
            commandBean.setMode(commandListSrc.get(i).getMode());

            // The day tag is matched by substring, so a tag such as "135" places the entry on
            // Monday, Wednesday and Friday.
            if (commandListSrc.get(i).getDayTag().contains("1")) {
                monList.add(commandBean);
            }
            if (commandListSrc.get(i).getDayTag().contains("2")) {
                tueList.add(commandBean);
            }
            if (commandListSrc.get(i).getDayTag().contains("3")) {
                wedList.add(commandBean);
            }
            if (commandListSrc.get(i).getDayTag().contains("4")) {
                thuList.add(commandBean);
            }
            if (commandListSrc.get(i).getDayTag().contains("5")) {
                friList.add(commandBean);
            }
            if (commandListSrc.get(i).getDayTag().contains("6")) {
                satList.add(commandBean);
            }
            if (commandListSrc.get(i).getDayTag().contains("7")) {
                sunList.add(commandBean);
            }
        }
    }

    /**
     * 将按照assic表转化的int，处理成命令形势的int
     *
     * @param num 传进需转换的时间
     * @return 返回命令需求类型的int
     */
    public static int intToCommandInt(int num) {
        // Reads the decimal digits as hexadecimal, so each value encodes as two-digit BCD. For
        // example, 30 becomes "30" and parses to 0x30, which is 48. 5 becomes "05", which is 5,
        // and 0 stays 0.
        String tem;
        if (num > 0 && num < 10) {
            tem = "0" + num;
        } else {
            tem = "" + num;
        }
        return Integer.valueOf(tem, 16);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up entries that were added or edited in AddTimeActivity after
        // returning from it.
        mData.clear();
        mData.addAll(MyApplication.addTimeList);
        mAdapter.notifyDataSetChanged();
        judgeContentAddShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
