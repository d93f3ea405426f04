/*
 * Serves as the entry screen for local access-point mode. Tapping the sign or business-hours tile
 * posts a handshake to the EventBus "TCP send message" tag. The handshake reply sends the matching
 * query, and the query reply is parsed into the shared MyApplication lists before the control
 * screen opens. mTag records which tile started the exchange, and mIsSkipFromThis gates every
 * reply subscriber, so replies that no tap here asked for are ignored. A sign reply is parsed in a
 * fixed order: per-day timer lists, then their deduplicated union, then display items with day
 * tags.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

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
import com.drametia.wifi.hpdz.signboard.service.TCPIntentService;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.drametia.wifi.hpdz.signboard.utils.WifiUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 *         版本介绍:作为本地AP模式的操作入口Activity
 */
public class APDeviceActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.btn_go_sign)
    FrameLayout btnGoSign;
    @BindView(R.id.btn_go_hour)
    FrameLayout btnGoHour;
    @BindView(R.id.btn_start_air_link)
    Button btnStartAirLink;

    private String mDid;//设备ID
    /**
     * Set only when a tile starts a request and cleared once a query reply has opened the next
     * screen; all three reply handlers do nothing while it is false.
     */
    private boolean mIsSkipFromThis;
    /**
     * Picks which query the handshake reply sends; it is not reset after use, so it keeps the last
     * tile tapped.
     */
    private int mTag;
    /**
     * Size of the last sign query reply; timer data ends three entries before this size.
     */
    private int mDataLength;//接收命令长度

    private WifiUtils localWifiUtils;//获取WIFI状态的工具类


    /**
     * Filled from reply bytes 11-18, with zero slots dropped and other values lowered by one, then
     * copied into MyApplication.listCheckFont.
     */
    private List<Integer> insideColors;//处理后的内部颜色0-色卡
    private List<Integer> outsideColors;
    /**
     * Reply bytes from index 27 up to the fourth from last; day marker bytes are followed by hour,
     * minute, mode triples.
     */
    private List<Integer> timeSets;//处理后的开关招牌定时设置集合

    //介绍:保存全部天数的时间值（去重后），用于生成展示的定时数据。
    private List<TimeCommandBean> allTimeList;
    private List<TimeCommandBean> monList;//以下为各个天数保存的定时列表，以保存接收命令的为准进行
    private List<TimeCommandBean> tueList;
    private List<TimeCommandBean> wedList;
    private List<TimeCommandBean> thuList;
    private List<TimeCommandBean> friList;
    private List<TimeCommandBean> satList;
    private List<TimeCommandBean> sunList;

    /**
     * Index in timeSets where each day's marker byte was found; getAllDayTimeList measures each
     * day's triples from these positions.
     */
    private int monTag;//时间返回指令的天数标记，作为基准位，根据星期的顺序。
    private int tueTag;
    private int wedTag;
    private int thuTag;
    private int friTag;
    private int satTag;
    private int sunTag;

    /**
     * Raw bytes from index 11 to the fourth from last of a business reply, read in groups of four.
     */
    private List<Integer> businessTimeSets;//营业时间设置

    @Override
    protected int setLayoutId() {
        return R.layout.activity_ap_device;
    }

    @Override
    protected void init() {

        setSupportActionBar(tbHead);//设置ToolBar为ActionBar
        mDid = SystemUtil.getSharedString("AP device id");
        mTag = 0;//0 无意义 1 招牌 2 时间
        mIsSkipFromThis = false;//标记是否是从本界面跳转

        // The lists are created once here and then cleared and refilled, so each reply reuses the
        // same instances.
        initAllArrayList();

        localWifiUtils = new WifiUtils(this);

    }

    @Override
    protected void initListenerEvent() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * 对全部List集合进行实例化工作
     */
    private void initAllArrayList() {
        insideColors = new ArrayList<>();
        outsideColors = new ArrayList<>();
        timeSets = new ArrayList<>();
        monList = new ArrayList<>();
        tueList = new ArrayList<>();
        wedList = new ArrayList<>();
        thuList = new ArrayList<>();
        friList = new ArrayList<>();
        satList = new ArrayList<>();
        sunList = new ArrayList<>();
        allTimeList = new ArrayList<>();
        businessTimeSets = new ArrayList<>();
    }

    /**
     * 清空监听回调中的定时集合
     */
    private void clearAllList() {

        // Runs at the start of each sign reply parse so results never mix with an earlier reply;
        // allTimeList and businessTimeSets are reset by their own builders instead.
        insideColors.clear();
        outsideColors.clear();
        timeSets.clear();
        monList.clear();
        tueList.clear();
        wedList.clear();
        thuList.clear();
        friList.clear();
        satList.clear();
        sunList.clear();
    }

    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回按钮点击监听事件
                finish();
                break;
            case R.id.btn_go_sign://招牌进入按钮点击监听事件
                // Both tiles only start a handshake here; the query and the next screen follow
                // from handShakeRecevie and the query reply handlers.
                mTag = 1;
                mIsSkipFromThis = true;
                showLoadingDialog("");
                // The handshake goes out as a JSON command on the "TCP send message" tag; the
                // loading dialog stays up until a query reply closes it or onStop runs.
                EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()), "TCP send message");
                break;
            case R.id.btn_go_hour://营业时间进入按钮点击监听事件
                mTag = 2;
                mIsSkipFromThis = true;
                showLoadingDialog("");
                EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()), "TCP send message");
                break;
            case R.id.btn_start_air_link://开启无线模式按钮监听事件
                // Air-link mode is refused while getSSID reports either of these two names;
                // otherwise PreMainActivity replaces this screen.
                if (localWifiUtils.getSSID().equals("NULL") || (localWifiUtils.getSSID().equals("wifinewsign"))) {
                    showInfoToast("The WIFI is now connected on the local mode,please switch the wifi");
                } else {
                    readyGoThenKill(PreMainActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * -------------------------------------命令进入部分------------------------------------------------------
     */

    //---------------------------握手命令模块------------------------------

    //握手命令返回
    @Subscriber(mode = ThreadMode.MAIN, tag = "hand shake return")
    private void handShakeRecevie(UploadBean uploadBean) {
        // Index 1 of every reply holds the command code. With mTag 0 nothing is sent, and
        // mIsSkipFromThis stays set.
        if (((int) uploadBean.getParams().getCommand().get(1) == CommandConstant.HAND_SHAKE_CAMMAND) && mIsSkipFromThis) {
            Logger.e("收到握手返回~~");
            if (mTag == 1) {
                //发送招牌查询命令
                EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getSignQueryCommand()), "TCP send message");
            } else if (mTag == 2) {
                //发送营业时间查询命令
                EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getBusinessQueryCommand()), "TCP send message");
            }
        }
    }

    //---------------------------招牌控制进入部分模块------------------------------

    //招牌查询命令返回
    @Subscriber(mode = ThreadMode.MAIN, tag = "open sign query receive")
    private void openSignQueryRecevie(UploadBean uploadBean) {
        if (((int) uploadBean.getParams().getCommand().get(1) == CommandConstant.OPEN_SIGN_QUERY_COMMAND) && mIsSkipFromThis) {
            Logger.e("收到招牌查询返回~~");

            // Fills the shared MyApplication colour and timer lists before OpenSignControlActivity
            // is started.
            getColorsAndTime(uploadBean);//获取颜色与定时开关的数据

            Intent intent = new Intent(this, OpenSignControlActivity.class);
            // Byte 10 of the reply is passed on as the switch state extra, together with the AP
            // mode marker 1.
            intent.putExtra("remote open sign switch", (Serializable) uploadBean.getParams().getCommand().get(10));
            intent.putExtra("intent ap mode", 1);//变量传递，表示为AP进入模式
            startActivity(intent);

            // Clearing the flag ends this request, so a repeated reply is ignored until a tile is
            // tapped again.
            closeLoadingDialog();
            mIsSkipFromThis = false;
        }
    }

    /**
     * 获取对应颜色与时间标签的数据集合
     * 考虑到对应界面已刷新，所以只进行值的设置
     *
     * @param uploadBean
     */
    private void getColorsAndTime(UploadBean uploadBean) {
        // The colour loops read up to index 26, so a reply with fewer than 27 entries makes get
        // throw IndexOutOfBoundsException.
        mDataLength = uploadBean.getParams().getCommand().size();
        Logger.e("招牌查询返回数据长度--" + mDataLength);

        //清空参数值集合，进入方法及进行数据初始化
        clearAllList();
        //拼接内部发光获取0-7的数据
        for (int i = 11; i < 19; i++) {//内部发光与色卡关系对比
            // 0 is an empty slot, not a colour: it is left out of the picks. Any other value n
            // becomes n-1, so byte 5 gives 4.
            if ((int) uploadBean.getParams().getCommand().get(i) != 0x00) {
                insideColors.add((int) uploadBean.getParams().getCommand().get(i) - 1);
            }
        }

        //拼接外部发光获取8-15的数据
        for (int i = 19; i < 27; i++) {//外部发光与色卡关系对比
            if ((int) uploadBean.getParams().getCommand().get(i) != 0x00) {
                outsideColors.add((int) uploadBean.getParams().getCommand().get(i) - 1);
            }
        }

        //重新给全局变量进行数据赋值
        MyApplication.listCheckFont.clear();
        MyApplication.listCheckFont.addAll(insideColors);

        MyApplication.listCheckOut.clear();
        MyApplication.listCheckOut.addAll(outsideColors);

        //获取定时开关的数据集合
        //收集定时+模式的集合
        for (int i = 27; i < mDataLength - 3; i++) {
            timeSets.add((int) uploadBean.getParams().getCommand().get(i));
        }
        //天数的标识为字母的ASC码
        //禮拜一到七（97 98 99 100 101 102 103）
        Logger.e("返回的定时指令设置--" + timeSets);

        // Seven or fewer timer bytes count as no timers: the shared timer list is emptied and no
        // per-day parsing runs.
        if (timeSets.size() <= 7) {//作为无定时设置的返回，清空定时集合
            MyApplication.addTimeList.clear();
        } else if (timeSets.size() > 7) {//返回为有定时设置的监听模式
            //------------------------以下是为了获取指定定时的具体时间值-----作用为提取有效的定时值----------------------------
            for (int i = 0; i < timeSets.size(); i++) {
                if (timeSets.get(i) == CommandConstant.TIME_SET_MON) {
                    monTag = i;
                } else if (timeSets.get(i) == CommandConstant.TIME_SET_TUE) {
                    tueTag = i;
                } else if (timeSets.get(i) == CommandConstant.TIME_SET_WED) {
                    wedTag = i;
                } else if (timeSets.get(i) == CommandConstant.TIME_SET_THU) {
                    thuTag = i;
                } else if (timeSets.get(i) == CommandConstant.TIME_SET_FRI) {
                    friTag = i;
                } else if (timeSets.get(i) == CommandConstant.TIME_SET_SAT) {
                    satTag = i;
                } else if (timeSets.get(i) == CommandConstant.TIME_SET_SUN) {
                    sunTag = i;
                }
            }
            Logger.e("定时设置返回天数标记位--" + monTag + tueTag + wedTag + thuTag + friTag + satTag + sunTag);

            //根据各自的标志位获取各自的指定定时的集合的数据，并实例化
            getAllDayTimeList();
            //给全部时间集合进行赋值操作
            repeatToCategorize();
            //获取要在新建界面左右滑动展示的定时数据
            getShowTimeList();
        }
    }

    /**
     * 设置展示的时间数据源
     */
    private void getShowTimeList() {
        //清空定时控制界面的集合
        MyApplication.addTimeList.clear();
        // Builds one AddTimeBean per distinct timer. Its seven-character day tag has digit k+1 at
        // position k when that timer equals an entry of that day's list, and '0' otherwise; a
        // timer on Monday and Wednesday gets 1030000.
        for (int i = 0; i < allTimeList.size(); i++) {
            AddTimeBean item = new AddTimeBean();
            //设置数据

            String dayTag = "0000000";
            char[] str_char = dayTag.toCharArray();

            /*
            * 天数Tag 0000000
            * 七重判断，ABCDEFG
            * 对于全部采用循环的方法进行比对，把对应天数的按位进行修改（0-6：一至日）
            * */
            for (int j = 0; j < monList.size(); j++) {
                if (allTimeList.get(i).equals(monList.get(j))) {
                    str_char[0] = '1';
                }
            }
            for (int j = 0; j < tueList.size(); j++) {
                if (allTimeList.get(i).equals(tueList.get(j))) {
                    str_char[1] = '2';
                }
            }
            for (int j = 0; j < wedList.size(); j++) {
                if (allTimeList.get(i).equals(wedList.get(j))) {
                    str_char[2] = '3';
                }
            }
            for (int j = 0; j < thuList.size(); j++) {
                if (allTimeList.get(i).equals(thuList.get(j))) {
                    str_char[3] = '4';
                }
            }
            for (int j = 0; j < friList.size(); j++) {
                if (allTimeList.get(i).equals(friList.get(j))) {
                    str_char[4] = '5';
                }
            }
            for (int j = 0; j < satList.size(); j++) {
                if (allTimeList.get(i).equals(satList.get(j))) {
                    str_char[5] = '6';
                }
            }
            for (int j = 0; j < sunList.size(); j++) {
                if (allTimeList.get(i).equals(sunList.get(j))) {
                    str_char[6] = '7';
                }
            }
            item.setDayTag(String.valueOf(str_char));
            //下面为直接赋值操作
            item.setHour(allTimeList.get(i).getHour());
            item.setMinute(allTimeList.get(i).getMinute());
            item.setMode(allTimeList.get(i).getMode());
            //数据往全局集合赋值
            MyApplication.addTimeList.add(item);
            Logger.e("生成的展示时间--" + item);
        }
    }

    /**
     * 全部时间集合添加，进行去重操作。
     */
    private void repeatToCategorize() {
        //先赋值
        allTimeList.clear();
        allTimeList.addAll(monList);
        allTimeList.addAll(tueList);
        allTimeList.addAll(wedList);
        allTimeList.addAll(thuList);
        allTimeList.addAll(friList);
        allTimeList.addAll(satList);
        allTimeList.addAll(sunList);
        Logger.e("全部时间模式设定的个数---" + allTimeList.size());
        // Concatenates the days Monday to Sunday, then removes later entries equal to an earlier
        // one. The inner loop runs from the end, so each removal does not shift indexes still to
        // be checked, and the first occurrence keeps its place.
        for (int i = 0; i < allTimeList.size(); i++) {
            for (int j = allTimeList.size() - 1; j > i; j--) {
                if (allTimeList.get(i).equals(allTimeList.get(j))) {
                    allTimeList.remove(j);
                }
            }
        }
        Logger.e("去重后的定时与模式设置集合---" + allTimeList.size() + allTimeList);
    }

    /**
     * 取得各个天数的时间定时的集合
     */
    private void getAllDayTimeList() {

        //获取各个周天数标识位的个数时间/3-1 向下取整
        //根据个数循环赋值到对应天数的集合中,也就是说要把对应的时间，分时开的模式进行获取后赋值到对应的天数条目中去
        int numOfmon = (tueTag - monTag - 1) / 3 - 1;
        // Each count is one less than the number of triples: the entries between a marker and the
        // next marker, divided by three. For example, monTag 0 and tueTag 7 give (7-0-1)/3-1 = 1,
        // so the loop reads two triples at indexes 1-3 and 4-6.
        int numOftue = (wedTag - tueTag - 1) / 3 - 1;
        int numOfwed = (thuTag - wedTag - 1) / 3 - 1;
        int numOfthu = (friTag - thuTag - 1) / 3 - 1;
        int numOffri = (satTag - friTag - 1) / 3 - 1;
        int numOfsat = (sunTag - satTag - 1) / 3 - 1;
        // Sunday has no following marker, so the end of timeSets closes its range.
        int numOfsun = (timeSets.size() - sunTag - 1) / 3 - 1;

        //------------------------添加至各特定天数的集合----赋值时注意使用Tag保存正确-------------------------------
        //-------------------------------礼拜一的定时数据保存，最后存在于list中-----------------------------------
        for (int i = 0; i <= numOfmon; i++) {
            TimeCommandBean item = new TimeCommandBean();
            // Hour and minute go through intToHexInt, while the mode byte is stored raw.
            item.setHour(intToHexInt(timeSets.get(monTag + 1 + i * 3)));
            item.setMinute(intToHexInt(timeSets.get(monTag + 2 + i * 3)));
            item.setMode(timeSets.get(monTag + 3 + i * 3));
            monList.add(item);
        }
        Logger.e("礼拜一的定时--" + monList);

        //-------------------------------礼拜二的定时数据保存，最后存在于list中-----------------------------------
        for (int i = 0; i <= numOftue; i++) {
            TimeCommandBean item = new TimeCommandBean();
            item.setHour(intToHexInt(timeSets.get(tueTag + 1 + i * 3)));
            item.setMinute(intToHexInt(timeSets.get(tueTag + 2 + i * 3)));
            item.setMode(timeSets.get(tueTag + 3 + i * 3));
            tueList.add(item);
        }
        Logger.e("礼拜二的定时--" + tueList);

        //-------------------------------礼拜三的定时数据保存，最后存在于list中-----------------------------------
        for (int i = 0; i <= numOfwed; i++) {
            TimeCommandBean item = new TimeCommandBean();
            item.setHour(intToHexInt(timeSets.get(wedTag + 1 + i * 3)));
            item.setMinute(intToHexInt(timeSets.get(wedTag + 2 + i * 3)));
            item.setMode(timeSets.get(wedTag + 3 + i * 3));
            wedList.add(item);
        }
        Logger.e("礼拜三的定时--" + wedList);

        //-------------------------------礼拜四的定时数据保存，最后存在于list中-----------------------------------
        for (int i = 0; i <= numOfthu; i++) {
            TimeCommandBean item = new TimeCommandBean();
            item.setHour(intToHexInt(timeSets.get(thuTag + 1 + i * 3)));
            item.setMinute(intToHexInt(timeSets.get(thuTag + 2 + i * 3)));
            item.setMode(timeSets.get(thuTag + 3 + i * 3));
            thuList.add(item);
        }
        Logger.e("礼拜四的定时--" + thuList);

        //-------------------------------礼拜五的定时数据保存，最后存在于list中-----------------------------------
        for (int i = 0; i <= numOffri; i++) {
            TimeCommandBean item = new TimeCommandBean();
            item.setHour(intToHexInt(timeSets.get(friTag + 1 + i * 3)));
            item.setMinute(intToHexInt(timeSets.get(friTag + 2 + i * 3)));
            item.setMode(timeSets.get(friTag + 3 + i * 3));
            friList.add(item);
        }
        Logger.e("礼拜五的定时--" + friList);

        //-------------------------------礼拜六的定时数据保存，最后存在于list中-----------------------------------
        for (int i = 0; i <= numOfsat; i++) {
            TimeCommandBean item = new TimeCommandBean();
            item.setHour(intToHexInt(timeSets.get(satTag + 1 + i * 3)));
            item.setMinute(intToHexInt(timeSets.get(satTag + 2 + i * 3)));
            item.setMode(timeSets.get(satTag + 3 + i * 3));
            satList.add(item);
        }
        Logger.e("礼拜六的定时--" + satList);

        //-------------------------------礼拜天的定时数据保存，最后存在于list中-----------------------------------
        for (int i = 0; i <= numOfsun; i++) {
            TimeCommandBean item = new TimeCommandBean();
            item.setHour(intToHexInt(timeSets.get(sunTag + 1 + i * 3)));
            item.setMinute(intToHexInt(timeSets.get(sunTag + 2 + i * 3)));
            item.setMode(timeSets.get(sunTag + 3 + i * 3));
            sunList.add(item);
        }
        Logger.e("礼拜天的定时--" + sunList);

    }
    //---------------------------营业时间模块------------------------------

    //营业时间设置命令返回
    @Subscriber(mode = ThreadMode.MAIN, tag = "business time query receive")
    private void businessQueryRecevie(UploadBean uploadBean) {
        if (((int) uploadBean.getParams().getCommand().get(1) == CommandConstant.BUSINESS_TIME_QUERY_COMMAND) && mIsSkipFromThis) {
            Logger.e("收到营业时间查询返回~~");

            updateBusinessTimeSet(uploadBean);//获取营业时间返回值并且保存至全局集合中

            Intent intent = new Intent(this, BusinessHoursControlActivity.class);
            // The business screen gets byte 10 under the same extra name the sign screen uses.
            intent.putExtra("remote open sign switch", (Serializable) uploadBean.getParams().getCommand().get(10));
            intent.putExtra("intent ap mode", 1);//变量传递，表示为AP进入模式
            startActivity(intent);

            closeLoadingDialog();
            mIsSkipFromThis = false;
        }
    }

    /**
     * 更新营业时间
     */
    private void updateBusinessTimeSet(UploadBean uploadBean) {
        businessTimeSets.clear();
        //获取营业时间设置返回命令的集合
        for (int i = 11; i < uploadBean.getParams().getCommand().size() - 3; i++) {
            businessTimeSets.add((int) uploadBean.getParams().getCommand().get(i));
        }
        Logger.e("营业时间设置返回--" + businessTimeSets);
        //临时存放集合数据，然后对全局变量进行重新赋值
        int sizeBusinessList = businessTimeSets.size() / 4;

        MyApplication.businessTimeList.clear();
        for (int i = 0; i < sizeBusinessList; i++) {
            BusinessTimeBean business = new BusinessTimeBean();
            //将APP的下发命令再转码后赋值给UI界面的展示数值
            Logger.e("setStartTimeHour---" + businessTimeSets.get(i * 4) + "--" + intToHexInt(businessTimeSets.get(i * 4)));
            //对于逗号的情况重新处理成0：0或者0：1的处理
            if (intToHexInt(businessTimeSets.get(i * 4)) == 0x3e) {//逗号离线时间的特殊处理
                business.setStartTimeHour(0);
                business.setStartTimeMinute(0);
                business.setEndTimeHour(0);
                business.setEndTimeMinute(0);
            } else if (intToHexInt(businessTimeSets.get(i * 4)) == 0x3d) {//逗号终结符的特殊处理
                business.setStartTimeHour(1);
                business.setStartTimeMinute(0);
                business.setEndTimeHour(0);
                business.setEndTimeMinute(0);
            } else {//正常时间的处理,加时逻辑添加于此
                // A normal group holds start hour, start minute, end hour and end minute; both
                // hours gain 2 after conversion, so raw 0x08 shows as 10.
                business.setStartTimeHour(intToHexInt(businessTimeSets.get(i * 4)) + 2);
                business.setStartTimeMinute(intToHexInt(businessTimeSets.get(i * 4 + 1)));
                business.setEndTimeHour(intToHexInt(businessTimeSets.get(i * 4 + 2)) + 2);
                business.setEndTimeMinute(intToHexInt(businessTimeSets.get(i * 4 + 3)));
            }
            MyApplication.businessTimeList.add(business);
        }
        Logger.e("更新营业时间设定----" + MyApplication.businessTimeList);
    }

    //--------------------------将时间值的十六进制转码为十进制int------------------------
    public int intToHexInt(int time) {
        // Reads the value's hexadecimal digits as decimal, so 0x23 (35) becomes 23. A value whose
        // hex text holds a letter, such as 0x1a, makes Integer.valueOf throw
        // NumberFormatException.
        String tem = Integer.toHexString(time);
        Logger.e(time + "---转换的时间字符串---" + tem);
        return Integer.valueOf(tem);
    }

    /**
     * ------------------------------------------系统声明周期部分---------------------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registering here and unregistering in onDestroy bound the window in which the three
        // reply subscribers can run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading dialog whenever the screen leaves the foreground, including when a
        // request never gets a reply.
        closeLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e("AP设备操作界面Destroy");
        //1. 通知停止服务工作 2. 把内存中的标记位设为false
        EventBus.getDefault().post(0, "stop tcp service");
        TCPIntentService.setTcpFalse();
        EventBus.getDefault().unregister(this);
    }

}
