/*
 * Remote-control screen for one device. On init it reads the stored device id and name, shows the
 * name and starts the MQTT receive service. Tapping one of two tiles records the destination in
 * mTag, shows a loading dialog and publishes a handshake. The handshake reply, delivered through
 * EventBus, triggers a sign query or a business-time query according to mTag. Each query reply is
 * parsed into shared lists on MyApplication, opens the matching settings screen and clears
 * mIsSkipFromThis so later replies are ignored.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.base.BaseActivity;
import com.drametia.wifi.hpdz.signboard.bean.AddTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.BusinessTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.TimeCommandBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.constant.CommandConstant;
import com.drametia.wifi.hpdz.signboard.mqtt.MqttReceiveService;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @description 遥控器界面
 */

public class RemoteDeviceActivity extends BaseActivity {

    /**
     * Bound from the layout by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.btn_edit_device_name)
    RelativeLayout btnEditDeviceName;
    @BindView(R.id.tv_remote_device_name)
    TextView tvRemoteDeviceName;
    @BindView(R.id.btn_remote_go_sign)
    FrameLayout btnRemoteGoSign;
    @BindView(R.id.btn_remote_go_hour)
    FrameLayout btnRemoteGoHour;
    @BindView(R.id.tv_set_device_name)
    TextView tvSetDeviceName;
    private String mDeviceId, mDeviceName;//用于存储设备Id和设备名称
    /**
     * Set from events posted under the "app heart return" tag.
     */
    private boolean mIsAppHeartReceive;//用于判断app发送心跳的回复
    /**
     * 0 means no destination, 1 means the sign page and 2 means the business-hours page; it
     * decides which query follows the handshake reply.
     */
    private int mTag;
    /**
     * Guards all three reply subscribers. It is set true by a tile tap and cleared once a query
     * reply has opened the next screen.
     */
    private boolean mIsSkipFromThis;//表示进入二级页面是基于该页面的跳转

    /**
     * Size of the command list in the last sign-query reply; it bounds where the timer data ends.
     */
    private int mDataLength;

    //三个数组--内外屏颜色，定时与模式设置
    private List<Integer> insideColors;
    private List<Integer> outsideColors;
    /**
     * Raw values from index 27 up to size-4 of the sign reply: day markers, each followed by hour,
     * minute and mode triples.
     */
    private List<Integer> timeSets;//定时模式辅助数组
    //8个数组--定时模式相关
    private List<TimeCommandBean> monList;
    /**
     * Per-day timer entries parsed from timeSets, one list per weekday from Monday to Sunday.
     */
    private List<TimeCommandBean> tueList;
    private List<TimeCommandBean> wedList;
    private List<TimeCommandBean> thuList;
    private List<TimeCommandBean> friList;
    private List<TimeCommandBean> satList;
    private List<TimeCommandBean> sunList;
    /**
     * Union of the seven day lists with duplicates removed by equals; it is rebuilt on each parse.
     */
    private List<TimeCommandBean> allTimeList;
    /**
     * Raw values from index 11 up to size-4 of the business reply, read in groups of four.
     */
    private List<Integer> businessTimeSets;

    /**
     * Index of each day's marker inside timeSets. These fields are never reset, so a marker
     * missing from a reply leaves that day's index from an earlier parse.
     */
    private int monTag,tueTag, wedTag, thuTag,friTag, satTag, sunTag;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_remote_device;
    }

    @Override
    protected void init() {
        //获取设备号和设备名称，并且设置设备名称
        mDeviceId = SystemUtil.getSharedString("station control device id");
        mDeviceName = SystemUtil.getSharedString("station control device name");
        tvRemoteDeviceName.setText(mDeviceName);
        tvSetDeviceName.setText(mDeviceName);

        //业务逻辑相关
        mTag = 0;
        mIsSkipFromThis=false;//默认未跳转
        //创建所有数据list
        initAllArrayList();
        //开启mqtt接收服务
        Intent intent = new Intent(this, MqttReceiveService.class);
        // Every publish in this class goes through MqttReceiveService.
        startService(intent);
    }

    /**
     * Must run before any reply is parsed, because clearAllList and the parsers call methods on
     * these lists.
     */
    private void initAllArrayList() {
        //三个数组--内外屏颜色，定时与模式设置
        insideColors = new ArrayList<>();
        outsideColors = new ArrayList<>();
        timeSets = new ArrayList<>();
        //8个数组，记录七天定时与模式时间
        monList = new ArrayList<>();
        tueList = new ArrayList<>();
        wedList = new ArrayList<>();
        thuList = new ArrayList<>();
        friList = new ArrayList<>();
        satList = new ArrayList<>();
        sunList = new ArrayList<>();
        allTimeList = new ArrayList<>();
        //营业时间设置集合
        businessTimeSets = new ArrayList<>();
    }

    /**
     * Leaves allTimeList and businessTimeSets alone: repeatToCategorize and updateBusinessTimeSet
     * clear those themselves before refilling.
     */
    private void clearAllList() {
        //三个数组--内外屏颜色，定时与模式设置
        insideColors.clear();
        outsideColors.clear();
        timeSets.clear();
        //7个数组，记录七天定时与模式时间
        monList.clear();
        tueList.clear();
        wedList.clear();
        thuList.clear();
        friList.clear();
        satList.clear();
        sunList.clear();
    }

    @Override
    protected void initListenerEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Each tile sends only the handshake; the query is sent later from handShakeRecevie.
        switch (v.getId()) {
            //返回键
            case R.id.btn_back:
                finish();
                break;
            //编辑设备名称
            case R.id.btn_edit_device_name:
                readyGo(EditDeviceNameActivity.class);
                break;
            //进入招牌点亮设置页面
            case R.id.btn_remote_go_sign:
                mTag = 1;
                mIsSkipFromThis = true;//若为true，接收到返回值再跳转
                showLoadingDialog("");
                // Blocks the main thread for 200 ms after the dialog is requested and before the
                // handshake goes out.
                SystemClock.sleep(200);
                // The reply arrives in handShakeRecevie, which reads mTag to choose the follow-up
                // query.
                MqttReceiveService.publish(mDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()));
                break;
            //进入营业时间控制页面
            case R.id.btn_remote_go_hour:
                mTag = 2;
                mIsSkipFromThis = true;
                showLoadingDialog("");
                SystemClock.sleep(200);
                MqttReceiveService.publish(mDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()));
                break;
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "hand shake return")
    private void handShakeRecevie(UploadBean uploadBean) {
        // Index 1 of the command list holds the reply's command code. With mTag still 0, nothing
        // is sent.
        if (uploadBean.getParams().getCommand().get(1) == CommandConstant.HAND_SHAKE_CAMMAND && mIsSkipFromThis) {
            Logger.e("收到握手返回~~");
            if (mTag == 1) {
                MqttReceiveService.publish(mDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getSignQueryCommand()));
            } else if (mTag == 2) {
                MqttReceiveService.publish(mDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getBusinessQueryCommand()));
            }
        }
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "app heart return")
    private void appHeartReceive(boolean isHeartReceive){
        // Only stores the posted value.
        mIsAppHeartReceive=isHeartReceive;
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "open sign query receive")
    private void openSignQueryRecevie(UploadBean uploadBean) {
        // Only a sign-query code that arrives after a tap on this screen opens the sign page.
        if (uploadBean.getParams().getCommand().get(1) == CommandConstant.OPEN_SIGN_QUERY_COMMAND && mIsSkipFromThis) {
            Logger.e("收到招牌查询返回~~");
            // Parsing first fills the MyApplication lists before the next screen starts.
            getColorsAndTime(uploadBean);
            Intent intent = new Intent(this, OpenSignControlActivity.class);
            // Value 10 of the reply is passed on as the switch state.
            intent.putExtra("remote open sign switch", uploadBean.getParams().getCommand().get(10));
            startActivity(intent);
            closeLoadingDialog();
            // Clearing the flag stops a repeated reply from opening a second screen.
            mIsSkipFromThis=false;//收到返回值再跳转
        }
    }

    /**
     * 获取颜色和时间列表
     *
     * @param uploadBean
     */
    private void getColorsAndTime(UploadBean uploadBean) {
        //解析招牌查询返回数组的数据长度
        mDataLength = uploadBean.getParams().getCommand().size();
        Logger.e("招牌查询返回数据长度--" + mDataLength);
        // Empties the colour, timer and per-day lists so that entries from an earlier reply don't
        // carry over.
        clearAllList();
        //取出内屏颜色列表，注意0为关闭，1-8分别对应0-7的颜色
        for (int i = 11; i < 19; i++) {
            // 0 is an empty slot, not a colour: it is left out of the picks
            if (uploadBean.getParams().getCommand().get(i) != 0)
                insideColors.add(uploadBean.getParams().getCommand().get(i)-1);
        }
        //取出外屏颜色列表
        for (int i = 19; i < 27; i++) {
            // 0 is an empty slot, not a colour: it is left out of the picks
            if (uploadBean.getParams().getCommand().get(i) != 0)
                outsideColors.add(uploadBean.getParams().getCommand().get(i)-1);
        }
        // The shared lists are replaced, not merged, with this reply's picks.
        MyApplication.listCheckFont.clear();
        MyApplication.listCheckFont.addAll(insideColors);
        MyApplication.listCheckOut.clear();
        MyApplication.listCheckOut.addAll(outsideColors);
        //取出定时控制列表
        for (int i = 27; i < mDataLength - 3; i++) {
            timeSets.add(uploadBean.getParams().getCommand().get(i));
        }
        Logger.e("返回的定时指令设置--" + timeSets);
        //注意：若timeSets长度不足8，为定时关闭; 若长度不止8，则有多个时间段设定
        if (timeSets.size() <= 7) {
            MyApplication.addTimeList.clear();
        } else if (timeSets.size() > 7) {
            //获取标记位
            for (int i = 0; i < timeSets.size(); i++) {
                if (timeSets.get(i) == CommandConstant.TIME_SET_MON)
                    monTag = i;
                else if (timeSets.get(i) == CommandConstant.TIME_SET_TUE)
                    tueTag = i;
                else if (timeSets.get(i) == CommandConstant.TIME_SET_WED)
                    wedTag = i;
                else if (timeSets.get(i) == CommandConstant.TIME_SET_THU)
                    thuTag = i;
                else if (timeSets.get(i) == CommandConstant.TIME_SET_FRI)
                    friTag = i;
                else if (timeSets.get(i) == CommandConstant.TIME_SET_SAT)
                    satTag = i;
                else if (timeSets.get(i) == CommandConstant.TIME_SET_SUN)
                    sunTag = i;
            }
            Logger.e("定时设置返回天数标记位--" + monTag +tueTag +wedTag+thuTag+friTag+satTag+sunTag);
            //获取全部时间模式设置
            getAllDayTimeList();
            repeatToCategorize();
            getShowTimeList();
        }
    }

    /**
     * For each distinct time, builds a seven-character day tag in which position d holds the day
     * number d+1 when that time appears in day d's list (matched by equals), else '0'. For
     * example, a time set on Monday and Wednesday gets "1030000".
     */
    private void getShowTimeList() {
        MyApplication.addTimeList.clear();
        //拼装显示时间模式数组
        for (int i = 0; i < allTimeList.size(); i++) {
            AddTimeBean addTiemBean = new AddTimeBean();
            //拼装dayTag
            String tempDayTag = "0000000";
            char[] chars = tempDayTag.toCharArray();
            //该时间存在于某天时，对应位置设为该天序号，否则为0
            for (int j = 0; j < monList.size(); j++) {
                if (allTimeList.get(i).equals(monList.get(j)))
                    chars[0] = '1';
            }
            for (int j = 0; j < tueList.size(); j++) {
                if (allTimeList.get(i).equals(tueList.get(j)))
                    chars[1] = '2';
            }
            for (int j = 0; j < wedList.size(); j++) {
                if (allTimeList.get(i).equals(wedList.get(j)))
                    chars[2] = '3';
            }
            for (int j = 0; j < thuList.size(); j++) {
                if (allTimeList.get(i).equals(thuList.get(j)))
                    chars[3] = '4';
            }
            for (int j = 0; j < friList.size(); j++) {
                if (allTimeList.get(i).equals(friList.get(j)))
                    chars[4] = '5';
            }
            for (int j = 0; j < satList.size(); j++) {
                if (allTimeList.get(i).equals(satList.get(j)))
                    chars[5] = '6';
            }
            for (int j = 0; j < sunList.size(); j++) {
                if (allTimeList.get(i).equals(sunList.get(j)))
                    chars[6] = '7';
            }
            // The hour, minute and mode are copied from the distinct entry; the tag carries the
            // days.
            addTiemBean.setDayTag(String.valueOf(chars));
            addTiemBean.setHour(allTimeList.get(i).getHour());
            addTiemBean.setMinute(allTimeList.get(i).getMinute());
            addTiemBean.setMode(allTimeList.get(i).getMode());
            //添加到显示时间模式数组
            MyApplication.addTimeList.add(addTiemBean);
            Logger.e("生成的展示时间--" + addTiemBean);
        }
    }

    /**
     * Concatenates Monday to Sunday in order, then removes later duplicates so the first
     * occurrence of each entry survives.
     */
    private void repeatToCategorize() {
        allTimeList.clear();
        allTimeList.addAll(monList);
        allTimeList.addAll(tueList);
        allTimeList.addAll(wedList);
        allTimeList.addAll(thuList);
        allTimeList.addAll(friList);
        allTimeList.addAll(satList);
        allTimeList.addAll(sunList);
        Logger.e("全部时间模式设定的个数---" + allTimeList.size());
        //去重
        for (int i = 0; i < allTimeList.size(); i++) {
            // Scanning j from the end downwards means a removal never shifts an index that is
            // still to be checked.
            for (int j = allTimeList.size() - 1; j > i; j--) {
                if (allTimeList.get(i).equals(allTimeList.get(j))) {
                    allTimeList.remove(j);
                }
            }
        }
        Logger.e("去重后的定时与模式设置集合---" + allTimeList.size() + allTimeList);
    }

    /**
     * Each day's block in timeSets is its marker followed by triples, running up to the next day's
     * marker (Sunday's runs to the end). The triple count is (next - tag - 1) / 3, and each
     * LenFlag is that count minus one because the loops are inclusive. Example: monTag 0 and
     * tueTag 7 give 6 / 3 - 1 = 1, so i = 0 and 1 read indexes 1-3 and 4-6. Adjacent markers give
     * -1, and that day's loop is skipped.
     */
    private void getAllDayTimeList() {
        int monLenFlag = (tueTag - monTag - 1) / 3 - 1;
        int tueLenFlag = (wedTag - tueTag - 1) / 3 - 1;
        int wedLenFlag = (thuTag - wedTag - 1) / 3 - 1;
        int thuLenFlag = (friTag - thuTag - 1) / 3 - 1;
        int friLenFlag = (satTag - friTag - 1) / 3 - 1;
        int satLenFlag = (sunTag - satTag - 1) / 3 - 1;
        int sunLenFlag = (timeSets.size() - sunTag - 1) / 3 - 1;

        //遍历得到礼拜一的定时
        for(int i=0;i<=monLenFlag;i++){
            TimeCommandBean monBean = new TimeCommandBean();
            // Hour and minute go through intToHexInt; the mode is stored as received.
            monBean.setHour(intToHexInt(timeSets.get(monTag + 1 + i*3)));
            monBean.setMinute(intToHexInt(timeSets.get(monTag + 2 + i*3)));
            monBean.setMode(timeSets.get(monTag + 3+ i*3));
            monList.add(monBean);
        }
        Logger.e("礼拜一的定时--"+monList);
        for(int i=0;i<=tueLenFlag;i++){
            TimeCommandBean tueBean = new TimeCommandBean();
            tueBean.setHour(intToHexInt(timeSets.get(tueTag+1+i*3)));
            tueBean.setMinute(intToHexInt(timeSets.get(tueTag+2+i*3)));
            tueBean.setMode(timeSets.get(tueTag+3+i*3));
            tueList.add(tueBean);
        }
        Logger.e("礼拜二的定时--"+tueList);
        for(int i=0;i<=wedLenFlag;i++){
            TimeCommandBean wedBean = new TimeCommandBean();
            wedBean.setHour(intToHexInt(timeSets.get(wedTag+1+i*3)));
            wedBean.setMinute(intToHexInt(timeSets.get(wedTag+2+i*3)));
            wedBean.setMode(timeSets.get(wedTag+3+i*3));
            wedList.add(wedBean);
        }
        Logger.e("礼拜三的定时--"+wedList);
        for(int i=0;i<=thuLenFlag;i++){
            TimeCommandBean thuBean = new TimeCommandBean();
            thuBean.setHour(intToHexInt(timeSets.get(thuTag+1+i*3)));
            thuBean.setMinute(intToHexInt(timeSets.get(thuTag+2+i*3)));
            thuBean.setMode(timeSets.get(thuTag+3+i*3));
            thuList.add(thuBean);
        }
        Logger.e("礼拜四的定时--"+thuList);
        for(int i=0;i<=friLenFlag;i++){
            TimeCommandBean friBean = new TimeCommandBean();
            friBean.setHour(intToHexInt(timeSets.get(friTag+1+i*3)));
            friBean.setMinute(intToHexInt(timeSets.get(friTag+2+i*3)));
            friBean.setMode(timeSets.get(friTag+3+i*3));
            friList.add(friBean);
        }
        Logger.e("礼拜五的定时--"+friList);
        for(int i=0;i<=satLenFlag;i++){
            TimeCommandBean satBean = new TimeCommandBean();
            satBean.setHour(intToHexInt(timeSets.get(satTag+1+i*3)));
            satBean.setMinute(intToHexInt(timeSets.get(satTag+2+i*3)));
            satBean.setMode(timeSets.get(satTag+3+i*3));
            satList.add(satBean);
        }
        Logger.e("礼拜六的定时--"+satList);
        for(int i=0;i<=sunLenFlag;i++){
            TimeCommandBean sunBean = new TimeCommandBean();
            sunBean.setHour(intToHexInt(timeSets.get(sunTag+1+i*3)));
            sunBean.setMinute(intToHexInt(timeSets.get(sunTag+2+i*3)));
            sunBean.setMode(timeSets.get(sunTag+3+i*3));
            sunList.add(sunBean);
        }
        Logger.e("礼拜天的定时--"+sunList);
    }

    /**
     * 此处为营业时间查询返回接口
     * @param uploadBean
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "business time query receive")
    private void businessQueryRecevie(UploadBean uploadBean) {
        // Same guard as the sign reply, checked against the business-time query code.
        if (uploadBean.getParams().getCommand().get(1) == CommandConstant.BUSINESS_TIME_QUERY_COMMAND && mIsSkipFromThis) {
            Logger.e("收到营业时间查询返回~~");
            updateBusinessTimeSet(uploadBean);
            Intent intent = new Intent(this, BusinessHoursControlActivity.class);
            // Index 10 of this reply is passed under the same extra key that the sign page uses.
            intent.putExtra("remote open sign switch", uploadBean.getParams().getCommand().get(10));
            Logger.e("进入营业时间设置界面");
            startActivity(intent);
            closeLoadingDialog();
            mIsSkipFromThis=false;//收到返回值再跳转
        }
    }

    /**
     * 更新营业时间设定
     *
     * @param uploadBean
     */
    private void updateBusinessTimeSet(UploadBean uploadBean) {
        businessTimeSets.clear();
        // Same slice as the sign reply's timer data: from index 11 up to size-4.
        for (int i = 11; i < uploadBean.getParams().getCommand().size() - 3; i++) {
            businessTimeSets.add(uploadBean.getParams().getCommand().get(i));
        }
        Logger.e("营业时间设置返回--" + businessTimeSets);
        // Integer division drops a trailing partial group. Each group is start hour, start minute,
        // end hour and end minute.
        int size = businessTimeSets.size() / 4;
        //更新数据源
        MyApplication.businessTimeList.clear();
        for (int i = 0; i < size; i++) {
            BusinessTimeBean businessTimeBean = new BusinessTimeBean();
            Logger.e("setStartTimeHour---" + businessTimeSets.get(i * 4) + "--" + intToHexInt(businessTimeSets.get(i * 4)));
            // A decoded first value of 62 yields an all-zero entry; 61 yields start hour 1 with
            // everything else 0. The rest of that group is not read in either case.
            if (intToHexInt(businessTimeSets.get(i * 4)) == 62) {
                businessTimeBean.setStartTimeHour(0);
                businessTimeBean.setStartTimeMinute(0);
                businessTimeBean.setEndTimeHour(0);
                businessTimeBean.setEndTimeMinute(0);
            } else if (intToHexInt(businessTimeSets.get(i * 4)) == 61) {
                businessTimeBean.setStartTimeHour(1);
                businessTimeBean.setStartTimeMinute(0);
                businessTimeBean.setEndTimeHour(0);
                businessTimeBean.setEndTimeMinute(0);
            } else {
                int temp = i * 4;
                // Both hours get 2 added after decoding. For example, a raw 0x10 (16) reads as 10
                // and is stored as 12; minutes are decoded with no offset.
                businessTimeBean.setStartTimeHour(intToHexInt(businessTimeSets.get(temp)) + 2);
                businessTimeBean.setStartTimeMinute(intToHexInt(businessTimeSets.get(temp + 1)));
                Logger.e("调试--" + i + "--" + businessTimeSets.get(temp + 2));
                businessTimeBean.setEndTimeHour(intToHexInt(businessTimeSets.get(temp + 2)) + 2);
                businessTimeBean.setEndTimeMinute(intToHexInt(businessTimeSets.get(temp + 3)));
            }
            MyApplication.businessTimeList.add(businessTimeBean);
        }
        Logger.e("更新营业时间设定----" + MyApplication.businessTimeList);
    }

    /**
     * 监听设备名称设置
     *
     * @param deviceName
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "edit device name success")
    private void editDeviceName(String deviceName) {
        // A null name leaves both labels as they were.
        if (deviceName != null) {
            tvRemoteDeviceName.setText(deviceName);
            tvSetDeviceName.setText(deviceName);
        }
    }

    /**
     * 将数值的十六进制写法按十进制数字读出
     * @param time
     * @return
     */
    public int intToHexInt(int time) {
        String tem = Integer.toHexString(time);
        return Integer.valueOf(tem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields after the base class has created the activity.
        ButterKnife.bind(this);
        // Registration lets the @Subscriber methods above receive replies. It lasts until
        // onDestroy, so replies also arrive while this screen is stopped behind the next one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any loading dialog still showing when the screen leaves view, including after
        // it has started the next screen.
        closeLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops replies from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
