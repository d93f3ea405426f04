/*
 * Lets the user pick up to eight font colours from a palette grid, shows the picks in eight
 * swatches, and sends the choice to the sign. Three lists share state: MyApplication.listCheckFont
 * holds the selection globally, mInsideColors holds the same palette indexes in the order they
 * were picked, and mInsideChecks holds one checked flag per palette entry. A tap in the grid
 * updates the local lists, then refresh copies them into the global list and redraws the swatches.
 * Saving turns the global font list and the global outside list into the device colour command and
 * sends it over TCP through EventBus or over MQTT. A reply whose command code marks a colour set
 * closes the loading dialog and the screen. loadData needs the adapter that init creates, because
 * updateSelectColor notifies it.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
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

public class ChooseFontColorActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tb_head)
    Toolbar tbHead;
    @BindView(R.id.inside_color_1)
    ImageView insideColor1;
    @BindView(R.id.inside_color_2)
    ImageView insideColor2;
    @BindView(R.id.inside_color_3)
    ImageView insideColor3;
    @BindView(R.id.inside_color_4)
    ImageView insideColor4;
    @BindView(R.id.inside_color_5)
    ImageView insideColor5;
    @BindView(R.id.inside_color_6)
    ImageView insideColor6;
    @BindView(R.id.inside_color_7)
    ImageView insideColor7;
    @BindView(R.id.inside_color_8)
    ImageView insideColor8;
    @BindView(R.id.gv_inside_colors)
    GridView gvInsideColors;
    @BindView(R.id.btn_inside_save)
    Button btnInsideSave;
    /**
     * A value of 1 selects the TCP route in sendOrder; any other value, including the default 0
     * when the extra is absent, sends over MQTT.
     */
    private int controlMode;

    /**
     * Palette indexes in the order they were picked, oldest first; a tap that finds eight already
     * picked evicts entry 0.
     */
    private List<Integer> mInsideColors = new ArrayList<>();
    private List<String> mColors = new ArrayList<String>();
    /**
     * Runs parallel to mColors, one flag per palette entry, and decides which grid cells show the
     * tick.
     */
    private List<Boolean> mInsideChecks = new ArrayList<>();
    private GVColorAdapter adapter;
    /**
     * Read from shared preferences in loadData and used only as the MQTT publish target.
     */
    private String mDeviceId;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_choose_inside_color;
    }

    @Override
    protected void init() {
        setSupportActionBar(tbHead);
        Intent intent = getIntent();
        // The key must match the one the launching screen puts into the intent, or the mode
        // silently falls back to 0, which means MQTT.
        controlMode = intent.getIntExtra("intent ap mode", 0);
        // Reuses an existing adapter rather than building a new one if init runs again.
        if (adapter == null) {
            adapter = new GVColorAdapter();
        }
        gvInsideColors.setAdapter(adapter);
    }

    @Override
    protected void initListenerEvent() {

    }

    @Override
    protected void loadData() {

        // Loaded here because only the MQTT branch of sendOrder uses it.
        mDeviceId = SystemUtil.getSharedString("station control device id");

        if (MyApplication.listCheckFont != null && MyApplication.listCheckFont.size() != 0) {
            // Seeds the local selection from the global one, so the screen opens showing the
            // colours chosen earlier.
            mInsideColors.addAll(MyApplication.listCheckFont);
        }

        //生成Colors的list
        for (int i = 0; i < Constant.totalColorArr.length; i++) {
            // Fills mColors and mInsideChecks to the same length as the palette, which lets
            // getView index both with one grid position.
            mColors.add(Constant.totalColorArr[i]);
            mInsideChecks.add(false);
        }

        //checkbox的状态
        if (MyApplication.listCheckFont != null) {
            for (int i = 0; i < MyApplication.listCheckFont.size(); i++) {
                // Each stored palette index ticks its grid cell; an index at or beyond the palette
                // length would throw here.
                mInsideChecks.set(MyApplication.listCheckFont.get(i), true);
            }
        }

        // The global list is rewritten from mInsideColors before the swatches are drawn from it.
        updateSelectColor();
        initColorView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_inside_save:
                showLoadingDialog("");
                sendOrder();
                break;
        }
    }

    /**
     * Reads the global lists rather than mInsideColors; this gives the same selection, because
     * every grid tap runs refresh, which copies the local list into the global one.
     */
    private void sendOrder() {     //发送设置的指令
        int[] insideColors = listToIntArray(MyApplication.listCheckFont);
        int[] outsideColors = listToIntArray(MyApplication.listCheckOut);

        //判断连接模式
        if (controlMode == 1) {
            // The TCP path hands the JSON command to the subscriber tagged "TCP send message"; the
            // MQTT path below publishes the same JSON to mDeviceId.
            EventBus.getDefault().post(
                    APMessageUtils.getJsonCommond(CommandUtils.getColorCommand(outsideColors, insideColors)), "TCP send message");
        } else {
            //执行发送的MQTT
            MqttReceiveService.publish(mDeviceId, APMessageUtils.getJsonCommond(CommandUtils.getColorCommand(outsideColors, insideColors)));
        }
    }

    //接收颜色设置的回复
    @Subscriber(mode = ThreadMode.MAIN, tag = "color set receive")
    private void getDeviceReceive(UploadBean appearBean) {
        // The second element of the command list carries the command code; replies with any other
        // code are ignored and the loading dialog stays open.
        if (appearBean.getParams().getCommand().get(1) == CommandConstant.COLOR_SET_COMMAND) {
            Logger.e("接收到颜色设置回复~~~");
            closeLoadingDialog();
            Logger.e(printIntList(appearBean.getParams().getCommand()));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration lets getDeviceReceive receive the reply tagged "color set receive" on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeLoadingDialog();
        // Unregistering stops replies from reaching this screen once it has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    //更新页面---刷新
    private void refresh() {
        updateSelectColor();
        initColorView();
    }

    //更新已选择的颜色
    private void updateSelectColor() {
        if (MyApplication.listCheckFont != null) {
            // Clearing and refilling the list keeps the same global list object in use rather than
            // swapping in a new one.
            MyApplication.listCheckFont.clear();
        } else {
            MyApplication.listCheckFont = new ArrayList<>();
        }
        MyApplication.listCheckFont.addAll(mInsideColors);

        if (mInsideColors == null) {
            mInsideColors = new ArrayList<>();
        } else {
            mInsideColors.clear();
        }
        // After these steps the global list and mInsideColors hold the same indexes in the same
        // order.
        mInsideColors.addAll(MyApplication.listCheckFont);

        adapter.notifyDataSetChanged();
    }

    //更新颜色框
    private void initColorView() {

        //dp转成px
        int wh = CommonUtil.dip2px(this, 20);
        //颜色清空
        insideColor1.setImageBitmap(null);
        // All eight swatches are blanked first, so any swatch past the current selection count
        // shows nothing.
        insideColor2.setImageBitmap(null);
        insideColor3.setImageBitmap(null);
        insideColor4.setImageBitmap(null);
        insideColor5.setImageBitmap(null);
        insideColor6.setImageBitmap(null);
        insideColor7.setImageBitmap(null);
        insideColor8.setImageBitmap(null);
        //生成已选颜色的bitmap
        for (int i = 0; i < mInsideColors.size(); i++) {
            // Builds a square, single-colour pixel array wh by wh in size, for example 40 × 40 =
            // 1600 entries if wh came out as 40.
            int[] arrayColor = new int[wh * wh];
            int count = 0;
            int color = Color.parseColor(Constant.totalColorArr[mInsideColors.get(i)]);
            for (int k = 0; k < wh; k++) {
                for (int j = 0; j < wh; j++) {
                    arrayColor[count] = color;
                    count++;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(arrayColor, wh, wh, Bitmap.Config.ARGB_4444);
            //生成colors对应的位置
            switch (i) {
                case 0:
                    insideColor1.setImageBitmap(bitmap);
                    break;
                case 1:
                    insideColor2.setImageBitmap(bitmap);
                    break;
                case 2:
                    insideColor3.setImageBitmap(bitmap);
                    break;
                case 3:
                    insideColor4.setImageBitmap(bitmap);
                    break;
                case 4:
                    insideColor5.setImageBitmap(bitmap);
                    break;
                case 5:
                    insideColor6.setImageBitmap(bitmap);
                    break;
                case 6:
                    insideColor7.setImageBitmap(bitmap);
                    break;
                case 7:
                    insideColor8.setImageBitmap(bitmap);
                    break;
            }
        }
    }

    /**
     * Caches the two child views of a grid cell in the cell's tag, so that recycled cells skip
     * findViewById.
     */
    class ViewHolder {
        RelativeLayout colorBoxLayout;
        ImageView ivSelectedColor;
    }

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

            ViewHolder viewHolder = null;
            // A recycled cell already carries its holder as its tag; only a new cell is inflated
            // and has its holder attached.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ChooseFontColorActivity.this, R.layout.gv_color_checked_layout, null);
                viewHolder.colorBoxLayout = (RelativeLayout) convertView.findViewById(R.id.color_selected_layout);
                viewHolder.ivSelectedColor = (ImageView) convertView.findViewById(R.id.iv_selected_color);
                convertView.setTag(viewHolder);
            }

            viewHolder.colorBoxLayout.setBackgroundColor(Color.parseColor(mColors.get(position)));

            if (mInsideChecks.get(position)) {
                viewHolder.ivSelectedColor.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivSelectedColor.setVisibility(View.INVISIBLE);
            }

            viewHolder.colorBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unticking removes the palette index from the selection. Each index occurs
                    // there at most once, because an index is added only while its flag is false.
                    if (mInsideChecks.get(position)) {
                        mInsideChecks.set(position, false);
                        for (int j = 0; j < mInsideColors.size(); j++) {
                            if (position == mInsideColors.get(j)) {
                                mInsideColors.remove(j);
                            }
                        }
                    } else {
                        mInsideChecks.set(position, true);

                        // At the cap of eight, the oldest pick is unticked and dropped before the
                        // new one is added. For example, with [3, 5, 6, 7, 9, 10, 11, 12], tapping
                        // 20 gives [5, 6, 7, 9, 10, 11, 12, 20].
                        if (mInsideColors.size() == 8) {
                            mInsideChecks.set(mInsideColors.get(0), false);
                            mInsideColors.remove(0);
                        }
                        mInsideColors.add(position);
                    }

                    // refresh pushes the change into the global list and the swatches, and
                    // notifyDataSetChanged redraws the ticks in the grid.
                    refresh();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    //	List<Integer> 转 int[]
    public int[] listToIntArray(List<Integer> list) {
        //定制数据传值
        int tem[] = new int[8];
        // Always returns eight slots, with each palette index shifted up by one so that 0 marks an
        // empty slot. For example, [0, 4] gives [1, 5, 0, 0, 0, 0, 0, 0], and only the first eight
        // entries of a longer list are used.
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
