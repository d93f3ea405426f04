/*
 * Displays ChooseTimeBean entries in a RecyclerView, each row showing hour, minute, weekday text
 * and a mode label, plus edit and delete buttons. Rows are inflated in onCreateViewHolder and
 * their views are cached in the holder. onBindViewHolder fills them and forwards button taps, with
 * the row position, to the listeners set by the caller. The list is kept by reference, so the
 * caller edits it and notifies the adapter afterwards.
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
import com.drametia.wifi.hpdz.signboard.bean.ChooseTimeBean;

import java.util.List;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder>{

    private LayoutInflater mLayoutInflater;

    private List<ChooseTimeBean> mTimeList;

    private OnEditClickListener mOnEditClickListener;

    private OnDeleteClickListener mOnDeleteClickListener;

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.mOnEditClickListener = onEditClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.mOnDeleteClickListener = onDeleteClickListener;
    }

    public ChooseTimeAdapter(Context context, List<ChooseTimeBean> timeList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mTimeList = timeList;
    }

    @Override
    public ChooseTimeAdapter.ChooseTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //把item的布局载入到视图
        View view = mLayoutInflater.inflate(R.layout.choose_time_recycle_layout, parent,false);

        //新建一个ViewHolder对象，持有item中的各个控件
        ChooseTimeViewHolder viewHolder = new ChooseTimeViewHolder(view);

        //把这个ViewHolder返回出去，这时界面会呈现出来
        return viewHolder;
    }

    /**
     * Hour and minute are shown as plain numbers without padding, so 7:05 appears as "7" and "5".
     * The weekday string is shown exactly as the bean returns it.
     */
    @Override
    public void onBindViewHolder(ChooseTimeAdapter.ChooseTimeViewHolder holder, final int position) {
        //设置数据到ViewHolder
        holder.tvHour.setText(""+mTimeList.get(position).getHour());
        holder.tvMinute.setText(""+mTimeList.get(position).getMinute());
        holder.tvWeek.setText(mTimeList.get(position).getweekday());
        holder.tvMode.setText(getStrMode(mTimeList.get(position).getMode()));

        // Listeners are set on every bind, replacing those left over from the holder's previous
        // row. While no listener is set, the tap is ignored.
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
     * Reads the caller's list each time, so its current size decides how many rows are shown.
     */
    @Override
    public int getItemCount() {
        return mTimeList.size();
    }

    //内部类，承载并保存RecycleView中item的子View
    class ChooseTimeViewHolder extends RecyclerView.ViewHolder{
        TextView tvHour;
        TextView tvMinute;
        TextView tvWeek;
        TextView tvMode;
        Button btnEditTime ;
        Button btnDeleteTime ;
        /**
         * Looks up each child view once, so binding a recycled row only sets values.
         */
        public ChooseTimeViewHolder(View itemView) {
            super(itemView);

            tvHour = (TextView)itemView.findViewById(R.id.tv_hour);
            tvMinute = (TextView)itemView.findViewById(R.id.tv_minute);
            tvWeek = (TextView)itemView.findViewById(R.id.tv_week);
            tvMode = (TextView)itemView.findViewById(R.id.tv_mode);
            btnEditTime = (Button)itemView.findViewById(R.id.btn_edit_time);
            btnDeleteTime = (Button)itemView.findViewById(R.id.btn_delete_time);

        }
    }

    /**
     * Implemented by the hosting screen; it receives the clicked button and the row position
     * captured at bind time.
     */
    public interface OnEditClickListener{
        void onEditClick(View view, int position);
    }

    public interface OnDeleteClickListener{
        void onDeleteClick(View view, int position);
    }

    /**
     * Mode codes map to labels as 0 OFF, 1 STABLE, 2 SCROLL, 3 FLASH; anything else reads "NOT
     * SET".
     */
    public String getStrMode(int mode){
        String strMode;
        switch (mode){
            case 0:strMode = "OFF";break;
            case 1:strMode = "STABLE";break;
            case 2:strMode = "SCROLL";break;
            case 3:strMode = "FLASH";break;
            default:strMode = "NOT SET";
        }
        return strMode;
    }
}
