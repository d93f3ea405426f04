package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelView library (not served by any registry): only the members the app calls.
 * Shows each item of the wheel's data as a centred TextView with the item's text.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mList = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** Called by WheelView.setWheelData. */
    public void setData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
