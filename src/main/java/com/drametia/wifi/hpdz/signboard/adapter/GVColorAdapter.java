/*
 * Backs a grid of color swatches in which the user toggles colors on and off, with at most eight
 * selected. Three lists work together: mColorList holds the color strings, mBooleanList holds a
 * check flag at the same index, and mColorSelected records the selected positions in the order
 * they were chosen. getView paints each swatch and shows its check mark from its flag. A swatch
 * tap updates both selection lists and redraws the grid.
 */
package com.drametia.wifi.hpdz.signboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drametia.wifi.hpdz.signboard.R;

import java.util.ArrayList;
import java.util.List;

public class GVColorAdapter extends BaseAdapter{

    private Context mContext;

    private List<String> mColorList = new ArrayList<>();
    private List<Boolean> mBooleanList = new ArrayList<>();
    private List<Integer> mColorSelected = new ArrayList<>();

    /**
     * Copies all three lists into its own. Later changes by the caller do not reach the adapter,
     * and selection changes made here do not reach the caller's lists. colorSelectedBool needs one
     * entry per color.
     */
    public GVColorAdapter(Context context,List<String> colorList , List<Boolean> colorSelectedBool,List<Integer> colorSelected)
    {
        this.mContext = context;
        this.mColorList.addAll(colorList);
        this.mBooleanList.addAll(colorSelectedBool);
        this.mColorSelected.addAll(colorSelected);
    }

    @Override
    public int getCount() {
        return mColorList.size();
    }

    /**
     * Returns the position itself rather than the color string.
     */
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
        // Reuses a recycled cell and its cached holder when the grid offers one, and inflates a
        // new cell only otherwise.
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();

        }else{
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.gv_color_checked_layout,null);

            viewHolder.colorSelectedLayout = (RelativeLayout) convertView.findViewById(R.id.color_selected_layout);
            viewHolder.ivSelectedColor = (ImageView) convertView.findViewById(R.id.iv_selected_color);

            convertView.setTag(viewHolder);
        }

        // Color.parseColor accepts forms such as "#RRGGBB", and throws IllegalArgumentException
        // for a string it cannot read.
        viewHolder.colorSelectedLayout.setBackgroundColor(Color.parseColor(mColorList.get(position)));

        if(mBooleanList.get(position)){
            viewHolder.ivSelectedColor.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivSelectedColor.setVisibility(View.INVISIBLE);
        }

        viewHolder.colorSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a checked swatch clears its flag and removes its position from the
                // selection order.
                if (mBooleanList.get(position)) {
                    mBooleanList.set(position,false);
                    for (int j = 0; j < mColorSelected.size(); j++) {
                        if (position == mColorSelected.get(j)) {
                            mColorSelected.remove(j);
                        }
                    }
                } else {
                    mBooleanList.set(position,true);
                    // For example, with the selection [2, 5, 1, 7, 0, 3, 9, 4], tapping position 6
                    // clears flag 2, and the selection becomes [5, 1, 7, 0, 3, 9, 4, 6].
                    if (mColorSelected.size() == 8) {
                        //已选满8个颜色时，取消最早选中的那个
                        mBooleanList.set(mColorSelected.get(0), false);
                        mColorSelected.remove(0);
                    }
                    mColorSelected.add(position);
                }
                // Redraws the grid, so the check marks follow the selection
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder{
        RelativeLayout colorSelectedLayout;
        ImageView ivSelectedColor;
    }

}
