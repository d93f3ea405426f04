/*
 * Lets the user pick up to eight outside colors from a grid of swatches and sends them, together
 * with the inside colors, to a device. Chosen colors are kept as indices into
 * Constant.totalColorArr, both in mOutsideColors and in the shared MyApplication.listCheckOut,
 * while mOutsideChecks marks which grid cells show a tick. Each grid tap edits these lists, then
 * refresh copies the choice into the global list, rebuilds the grid and redraws the swatch row.
 * Saving encodes both color lists and sends them by TCP event or MQTT, and a matching reply closes
 * the loading dialog and the screen.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ChooseOutsideColorActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_outside_save)
    Button btnOutsideSave;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.gv_outside_colors)
    GridView gvOutsideColors;
    @BindView(R.id.outside_color_1)
    ImageView outsideColor1;
    @BindView(R.id.outside_color_2)
    ImageView outsideColor2;
    @BindView(R.id.outside_color_3)
    ImageView outsideColor3;
    @BindView(R.id.outside_color_4)
    ImageView outsideColor4;
    @BindView(R.id.outside_color_5)
    ImageView outsideColor5;
    @BindView(R.id.outside_color_6)
    ImageView outsideColor6;
    @BindView(R.id.outside_color_7)
    ImageView outsideColor7;
    @BindView(R.id.outside_color_8)
    ImageView outsideColor8;



    /**
     * Selected color indices in the order they were picked; the grid click handler keeps them at
     * eight or fewer, and the order decides which swatch slot each color fills.
     */
    private List<Integer> mOutsideColors = new ArrayList<>();

    /**
     * Color strings from Constant.totalColorArr, one per grid cell, in a form Color.parseColor
     * accepts.
     */
    private List<String> mColors = new ArrayList<>();

    /**
     * Tick state per grid cell, same length and order as mColors.
     */
    private List<Boolean> mOutsideChecks = new ArrayList<>();

    private GVColorAdapter adapter;
    /**
     * A value of 1 sends the command as a TCP event on the EventBus; any other value publishes it
     * over MQTT.
     */
    private int controlMode;
    private String mDeviceId;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_choose_outside_color;
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead);
        controlMode = getIntent().getIntExtra("intent ap mode", 0);

    }

    @Override
    protected void initListenerEvent() {

    }

    @Override
    protected void loadData() {
        // Device id used as the MQTT target in sendOrder.
        mDeviceId = SystemUtil.getSharedString("station control device id");
        //将选中的颜色加入集合
        if (MyApplication.listCheckOut != null && MyApplication.listCheckOut.size() != 0) {
            // Only a non-empty previous selection is copied; a null global list leaves the
            // selection empty and is created in updateSelectColor.
            mOutsideColors.addAll(MyApplication.listCheckOut);
        }
        //初始化颜色色块
        for (int i = 0; i < Constant.totalColorArr.length; i++) {
            mColors.add(Constant.totalColorArr[i]);
            mOutsideChecks.add(false); //初始化全都不选中
        }

        if (MyApplication.listCheckOut != null) { //把上次的选择的颜色变为选中
            for (int i = 0; i < MyApplication.listCheckOut.size(); i++) {
                // Each saved index is also a position in mOutsideChecks, so set throws if a saved
                // index is not below totalColorArr.length.
                mOutsideChecks.set(MyApplication.listCheckOut.get(i), true);
            }
        }
        // Writes the restored selection back to the global list and sets the grid adapter before
        // the swatches are drawn from mOutsideColors.
        updateSelectColor();
        initColorView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_outside_save:
                //发送外墙颜色
                showLoadingDialog("");
                // The loading dialog stays open until getDeviceReceive sees the device's color-set
                // reply.
                sendOrder();
                break;
        }
    }


    private void sendOrder() {
        // Both arrays come from the global lists; listCheckOut is current because refresh copies
        // the selection into it after every tap.
        int[] insideColors = listToIntArray(MyApplication.listCheckFont);
        int[] outsideColors = listToIntArray(MyApplication.listCheckOut);

        Logger.e("insideColors--" + CommandUtils.printIntArray(insideColors) + "--outsideColors--" + CommandUtils.printIntArray(outsideColors));

        // The same JSON command is built either way, with the outside colors passed first to
        // getColorCommand.
        if (controlMode == 1) {
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getColorCommand(outsideColors, insideColors)), "TCP send message");
        } else {
            MqttReceiveService.publish(mDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getColorCommand(outsideColors, insideColors)));
        }
    }


    /**
     * Runs on the main thread for events posted with the tag "color set receive"; only a reply
     * whose command list holds COLOR_SET_COMMAND at index 1 ends the wait and closes the screen.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "color set receive")
    private void getDeviceReceive(UploadBean uploadBean) {
        //主线程，颜色设置的回复
        if ((uploadBean.getParams().getCommand().get(1)) == CommandConstant.COLOR_SET_COMMAND) {
            Logger.e("接收到颜色设置回复~~~");
            closeLoadingDialog();
            Logger.e(printIntList(uploadBean.getParams().getCommand()));
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so replies reach getDeviceReceive only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog in case the screen is left before a reply arrives.
        closeLoadingDialog();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called after every grid tap.
     */
    private void refresh() {
        updateSelectColor(); //更新选中状态的颜色
        initColorView(); //绘制选中的颜色块
    }

    /**
     * 更新选择状态的颜色
     */
    private void updateSelectColor() {
        //选中的颜色保持全局
        if (MyApplication.listCheckOut != null) {
            // Clearing and refilling keeps the existing global list object instead of replacing
            // it.
            MyApplication.listCheckOut.clear();
        } else {
            MyApplication.listCheckOut = new ArrayList<>();
        }
        //将选择的颜色保存转存到集合中
        MyApplication.listCheckOut.addAll(mOutsideColors);

        // mOutsideColors gets a fresh list so later taps change only this copy; the global list is
        // updated again on the next refresh.
        mOutsideColors = new ArrayList<>(); //解除两个集合的值得引用关联
        mOutsideColors.addAll(MyApplication.listCheckOut);

        //刷新GridView
        adapter = new GVColorAdapter();
        gvOutsideColors.setAdapter(adapter);
    }

    /**
     * 绘制选中的颜色块
     */
    private void initColorView() {
        //颜色块的宽高
        int wh = CommonUtil.dip2px(this, 20);

        //清空之前的颜色块
        outsideColor1.setImageBitmap(null);
        outsideColor2.setImageBitmap(null);
        outsideColor3.setImageBitmap(null);
        outsideColor4.setImageBitmap(null);
        outsideColor5.setImageBitmap(null);
        outsideColor6.setImageBitmap(null);
        outsideColor7.setImageBitmap(null);
        outsideColor8.setImageBitmap(null);

        // Fills slot i with the i-th picked color; indices past 7 have no case in the switch, and
        // slots beyond the selection stay blank from the clearing above.
        for (int i = 0; i < mOutsideColors.size(); i++) {
            final int colors[] = new int[wh * wh]; //保存创建的像素点颜色值
            int n = 0; //像素点下标
            // The selected index picks its string from totalColorArr, so each swatch matches its
            // grid cell.
            int color = Color.parseColor(Constant.totalColorArr[mOutsideColors.get(i)]); //取出选中的颜色值
            for (int k = 0; k < wh; k++) { //高
                for (int j = 0; j < wh; j++) { //宽
                    colors[n++] = color; //将所有像素点都设置为选中到颜色值
                }
            }
            //创建Bitmap
            Bitmap bitmap = Bitmap.createBitmap(colors, wh, wh, Bitmap.Config.ARGB_4444);
            //显示到指定的控件上
            switch (i) {
                case 0:
                    outsideColor1.setImageBitmap(bitmap);
                    break;
                case 1:
                    outsideColor2.setImageBitmap(bitmap);
                    break;
                case 2:
                    outsideColor3.setImageBitmap(bitmap);
                    break;
                case 3:
                    outsideColor4.setImageBitmap(bitmap);
                    break;
                case 4:
                    outsideColor5.setImageBitmap(bitmap);
                    break;
                case 5:
                    outsideColor6.setImageBitmap(bitmap);
                    break;
                case 6:
                    outsideColor7.setImageBitmap(bitmap);
                    break;
                case 7:
                    outsideColor8.setImageBitmap(bitmap);
                    break;
            }
        }
    }


    /**
     * Grid adapter over mColors; each cell shows its color and a tick when mOutsideChecks marks
     * it, and its click handler edits the selection lists.
     */
    class GVColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mColors.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView != null) {
                // Reused cells keep their ViewHolder in the tag, so the findViewById lookups run
                // once per inflated view.
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ChooseOutsideColorActivity.this, R.layout.gv_color_checked_layout, null);
                viewHolder.colorBoxLayout = (RelativeLayout) convertView.findViewById(R.id.color_selected_layout);
                viewHolder.ivSelectedColor = (ImageView) convertView.findViewById(R.id.iv_selected_color);
                convertView.setTag(viewHolder);
            }
            //设置颜色
            viewHolder.colorBoxLayout.setBackgroundColor(Color.parseColor(mColors.get(position)));
            //设置选中状态
            if (mOutsideChecks.get(position)) {
                //选中下标位置的控件显示，否则隐藏
                viewHolder.ivSelectedColor.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space in the cell layout.
                viewHolder.ivSelectedColor.setVisibility(View.INVISIBLE);
            }
            //添加颜色块点击事件
            viewHolder.colorBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //控制点击选中
                    if (mOutsideChecks.get(position)) { //选中转为未选中
                        // Deselect: the matching index is also removed from mOutsideColors so the
                        // swatch row and the sent command drop it.
                        mOutsideChecks.set(position, false);

                        for (int j = 0; j < mOutsideColors.size(); j++) {
                            if (position == mOutsideColors.get(j)) { //找到颜色在选择颜色集合中的位置，并删除
                                mOutsideColors.remove(j);
                            }
                        }
                    } else {  //未选中转为选中
                        mOutsideChecks.set(position, true);
                        // Adding a ninth color drops the oldest pick: with [0..7] selected,
                        // tapping 9 unticks 0 and leaves [1, 2, 3, 4, 5, 6, 7, 9].
                        if (mOutsideColors.size() == 8) {  //添加到第八个时再继续添加后，第一个选中的颜色自动变为不选中且颜色集合中的颜色也消失
                            mOutsideChecks.set(mOutsideColors.get(0), false); //第一个颜色改为不选中
                            mOutsideColors.remove(0); //第一个颜色从集合中删除
                        }
                        // Appended last, so it fills the next swatch slot after the earlier picks.
                        mOutsideColors.add(position); //添加到集合中
                    }
                    //设置完选中不选中更新颜色集合后，刷新显示
                    refresh();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a cell's color box and tick icon.
     */
    class ViewHolder {
        RelativeLayout colorBoxLayout;
        ImageView ivSelectedColor;
    }

    /**
     * 转为固定8位的数组，颜色下标+1，空位补0
     */
    public int[] listToIntArray(List<Integer> list) {
        // Example: [2, 5] gives [3, 6, 0, 0, 0, 0, 0, 0]; with more than eight entries only the
        // first eight are kept, and the +1 leaves 0 to mark an empty slot.
        int tem[] = new int[8];
        int size = list.size();
        if (size >= 8) {
            for (int i = 0; i < 8; i++) {
                tem[i] = list.get(i) + 1;
            }
        } else if (size < 8) {
            for (int i = 0; i < size; i++) {
                tem[i] = list.get(i) + 1;
            }

            for (int i = size; i < 8; i++) {
                tem[i] = 0;
            }

        }
        return tem;
    }
}
