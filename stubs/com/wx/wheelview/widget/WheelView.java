package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Stand-in for the WheelView library (not served by any registry): only the members the app calls.
 * A vertical list of the data, wheelSize rows high, the current item centred and drawn in the
 * selected style. Tapping an item, or letting a scroll come to rest (the item nearest the centre),
 * selects it and reports it to the listener; setSelection selects and reports it once the view
 * is attached. With loop on, the data repeats so the list can be scrolled round.
 */
public class WheelView<T> extends ListView {

    /** How many times the data is repeated when looping; the list starts in the middle copy. */
    private static final int LOOP_COPIES = 1000;

    public static class WheelViewStyle {
        public int backgroundColor;
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF000000;
        public int textSize = 16;
        public int selectedTextSize = 16;
        public float textAlpha = 1f;
        public float selectedTextZoom = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private ArrayWheelAdapter<T> mAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mWheelSize = 3;
    private boolean mLoop;
    private int mCurrent;
    private OnWheelItemSelectedListener<T> mListener;
    private final int mItemHeight;

    /** Shows the app's adapter's rows, repeated when looping, styled by the current selection. */
    private final BaseAdapter mRows = new BaseAdapter() {
        @Override
        public int getCount() {
            int n = dataCount();
            return mLoop ? n * LOOP_COPIES : n;
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position % dataCount());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position % dataCount();
            View view = mAdapter.getView(index, convertView, parent);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                boolean selected = index == mCurrent;
                text.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        selected ? mStyle.selectedTextSize * mStyle.selectedTextZoom : mStyle.textSize);
                text.setAlpha(selected ? 1f : mStyle.textAlpha);
            }
            return view;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        super.setAdapter(mRows);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    // The row nearest the middle of the wheel becomes the selection.
                    int middle = getHeight() / 2;
                    int best = 0;
                    for (int i = 1; i < getChildCount(); i++) {
                        if (distance(getChildAt(i), middle) < distance(getChildAt(best), middle)) {
                            best = i;
                        }
                    }
                    select(getFirstVisiblePosition() + best);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        mRows.notifyDataSetChanged();
    }

    public void setWheelData(List<T> list) {
        mAdapter.setData(list);
        mRows.notifyDataSetChanged();
        scrollToCurrent();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != 0) {
            setBackgroundColor(style.backgroundColor);
        }
        mRows.notifyDataSetChanged();
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        requestLayout();
        scrollToCurrent();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        mRows.notifyDataSetChanged();
        scrollToCurrent();
    }

    /** Selects the data item at index; the listener hears of it once the view runs its queue. */
    @Override
    public void setSelection(int index) {
        mCurrent = index;
        mRows.notifyDataSetChanged();
        scrollToCurrent();
        post(new Runnable() {
            @Override
            public void run() {
                notifySelected();
            }
        });
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mWheelSize * mItemHeight, MeasureSpec.EXACTLY));
    }

    private int dataCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private static int distance(View child, int middle) {
        return Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
    }

    /** Selects the row at this list position and centres it. */
    private void select(int position) {
        mCurrent = position % dataCount();
        mRows.notifyDataSetChanged();
        super.setSelectionFromTop(position, (mWheelSize / 2) * mItemHeight);
        notifySelected();
    }

    private void scrollToCurrent() {
        int n = dataCount();
        if (n > 0) {
            int position = mLoop ? (LOOP_COPIES / 2) * n + mCurrent : mCurrent;
            super.setSelectionFromTop(position, (mWheelSize / 2) * mItemHeight);
        }
    }

    private void notifySelected() {
        if (mListener != null && mCurrent >= 0 && mCurrent < dataCount()) {
            mListener.onItemSelected(mCurrent, mAdapter.getItem(mCurrent));
        }
    }
}
