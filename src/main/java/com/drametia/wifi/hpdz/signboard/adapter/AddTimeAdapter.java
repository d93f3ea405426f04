/*
 * Shows a list of scheduled time entries in a RecyclerView, one row per AddTimeBean. Each row
 * shows the time as zero-padded HH:MM, a display mode name and the chosen weekdays spelled out.
 * onCreateViewHolder inflates a row and its holder looks up the row's views once. onBindViewHolder
 * then fills those views from the list and wires the row's edit and delete buttons to whichever
 * listeners have been set. The list belongs to the caller, so the caller changes it and then
 * notifies the adapter; nothing here modifies it.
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
import com.drametia.wifi.hpdz.signboard.bean.AddTimeBean;

import java.util.List;

public class AddTimeAdapter extends RecyclerView.Adapter<AddTimeAdapter.ChooseTimeViewHolder>{

    private LayoutInflater mLayoutInflater;

    /**
     * Held by reference, not copied, so adds and removals made by the caller show up after a
     * notify call, and getItemCount reads its size directly.
     */
    private List<AddTimeBean> mTimeList;

    /**
     * Optional; while it is null, taps on a row's edit button do nothing.
     */
    private  OnEditClickListener mOnEditClickListener;

    private OnDeleteClickListener mOnDeleteClickListener;

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.mOnEditClickListener = onEditClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.mOnDeleteClickListener = onDeleteClickListener;
    }

    public AddTimeAdapter(Context context, List<AddTimeBean> timeList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mTimeList = timeList;
    }

    @Override
    public AddTimeAdapter.ChooseTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //把item的布局载入到视图
        View view = mLayoutInflater.inflate(R.layout.add_time_recycle_layout, parent,false);

        //新建一个ViewHolder对象，持有item中的各个控件
        ChooseTimeViewHolder viewHolder = new ChooseTimeViewHolder(view);

        //把这个ViewHolder返回出去，这时界面会呈现出来
        return viewHolder;
    }

    /**
     * Reads the bean at position for each field. It installs fresh click listeners on every bind
     * because a recycled holder still carries the listeners from its previous row.
     */
    @Override
    public void onBindViewHolder(AddTimeAdapter.ChooseTimeViewHolder holder, final int position) {
        //设置数据到ViewHolder
        holder.tvTime.setText(getTimeStr(mTimeList.get(position).getHour(),mTimeList.get(position).getMinute()));
        holder.tvMode.setText(getModeStr(mTimeList.get(position).getMode()));
        holder.tvDay.setText(getDaysStr(mTimeList.get(position).getDayTag()));

        // The listener receives the position captured at bind time, which it can use as an index
        // into the same list.
        holder.btnEditTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnEditClickListener != null){
                    mOnEditClickListener.onEditClick(v,position);
                }
            }
        });

        holder.btnDeleteTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDeleteClickListener != null){
                    mOnDeleteClickListener.onDeleteClick(v,position);
                }
            }
        });

    }

    /**
     * Turns a string of weekday digits into short names, from '1' for Monday through '7' for
     * Sunday. Each name is followed by two spaces, so "135" gives "Mon  Wed  Fri  ". Any other
     * character is skipped, and an empty string gives "".
     */
    private String getDaysStr(String strDay){

        StringBuilder sb = new StringBuilder();

        char[] tem = strDay.toCharArray();
        for(int i = 0 ;i < tem.length;i++){
        switch (tem[i]){
            case '1':sb.append("Mon  "); break;
            case '2':sb.append("Tue  "); break;
            case '3':sb.append("Wed  "); break;
            case '4':sb.append("Thu  "); break;
            case '5':sb.append("Fri  "); break;
            case '6':sb.append("Sat  "); break;
            case '7':sb.append("Sun  "); break;
        }
        }

        return sb.toString();
    }

    /**
     * Pads each part to two digits by prefixing "0" when it is below 10, so hour 7, minute 5 gives
     * "07:05" and hour 14, minute 30 gives "14:30".
     */
    private String getTimeStr(int hour, int minute){
        String time;
        if(hour < 10){
            if(minute < 10){
                time = "0" + hour + ":" + "0" + minute;
            }else{
                time = "0" + hour + ":" + minute;
            }
        }else{
            if(minute < 10){
                time = hour + ":" + "0" + minute;
            }else{
                time = hour + ":" + minute;
            }
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return mTimeList.size();
    }

    //内部类，承载并保存RecycleView中item的子View
    class ChooseTimeViewHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        TextView tvMode;
        TextView tvDay;
        Button btnEditTime ;
        Button btnDeleteTime ;
        public ChooseTimeViewHolder(View itemView) {
            super(itemView);

            tvTime = (TextView)itemView.findViewById(R.id.tv_add_time_time);
            tvMode = (TextView)itemView.findViewById(R.id.tv_add_time_mode);
            tvDay = (TextView)itemView.findViewById(R.id.tv_add_time_day);
            btnEditTime = (Button)itemView.findViewById(R.id.btn_add_time_edit_time);
            btnDeleteTime = (Button)itemView.findViewById(R.id.btn_add_time_delete_time);

        }
    }

    /**
     * Implemented by the hosting screen; it receives the clicked button and the row's position in
     * the list.
     */
    public interface OnEditClickListener{
        void onEditClick(View view, int position);
    }

    public interface OnDeleteClickListener{
        void onDeleteClick(View view, int position);
    }

    /**
     * Maps the bean's mode code to a label: 0 OFF, 1 STATIC, 2 FLASH, 3 SCROLL. Any other value
     * shows "NOT SET".
     */
    public String getModeStr(int mode){
        String strMode;

        switch (mode){
            case 0: strMode = "OFF";break;
            case 1: strMode = "STATIC";break;
            case 2: strMode = "FLASH";break;
            case 3: strMode = "SCROLL";break;
            default: strMode = "NOT SET";
        }

        return strMode;
    }
}
