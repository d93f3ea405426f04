/*
 * Lists devices in a RecyclerView, each row showing a device name and a connect button. Rows are
 * inflated and cached in DeviceListViewHolder, then bound from the caller's list. A tap on connect
 * is passed, with the row position, to the listener set through setOnConnectClickListener, and is
 * ignored while none is set.
 */
package com.drametia.wifi.hpdz.signboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drametia.wifi.hpdz.signboard.R;
import com.drametia.wifi.hpdz.signboard.bean.DeviceListBean;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceListViewHolder> {

    private LayoutInflater mLayoutInflater;

    private List<DeviceListBean> mDeviceList;

    private  OnConnectClickListener mOnConnectClickListener;

    public void setOnConnectClickListener(OnConnectClickListener onConnectClickListener) {
        this.mOnConnectClickListener = onConnectClickListener;
    }

    public DeviceListAdapter(Context context, List<DeviceListBean> deviceList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mDeviceList = deviceList;
    }

    @Override
    public DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //把item的布局载入到视图
        View view = mLayoutInflater.inflate(R.layout.device_list_recycle_layout, parent,false);

        //新建一个ViewHolder对象，持有item中的各个控件
        DeviceListViewHolder viewHolder = new DeviceListViewHolder(view);

        //把这个ViewHolder返回出去，这时界面会呈现出来
        return viewHolder;
    }

    /**
     * The name comes from the bean at position. The position captured here is what onConnectClick
     * receives, so the listener can look up the device in the same list.
     */
    @Override
    public void onBindViewHolder(DeviceListAdapter.DeviceListViewHolder holder, final int position) {
        //设置数据到ViewHolder
        holder.tvDeviceName.setText(mDeviceList.get(position).getDeviceName());

        holder.btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnConnectClickListener != null){
                    mOnConnectClickListener.onConnectClick(v,position);
                }
            }
        });

    }

    /**
     * Reads the caller's list each time, so entries the caller adds appear once the adapter is
     * notified.
     */
    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    //内部类，承载并保存RecycleView中item的子View
    class DeviceListViewHolder extends RecyclerView.ViewHolder{
        TextView tvDeviceName;
        Button btnConnect ;
        /**
         * Looks up the name view and button once per inflated row, so rebinding only changes their
         * text and listener.
         */
        public DeviceListViewHolder(View itemView) {
            super(itemView);

            tvDeviceName = (TextView)itemView.findViewById(R.id.tv_device_list_name);
            btnConnect = (Button)itemView.findViewById(R.id.btn_connect);
        }
    }

    /**
     * Receives the tapped button and the position of its device in the list.
     */
    public interface OnConnectClickListener{
        void onConnectClick(View view, int position);
    }

}
