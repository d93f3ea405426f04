/*
 * Builds the whole popup in the constructor: two NumberPickers whose int values are indexes into
 * label arrays, a Cancel/Confirm row above them, and a white vertical column around both. Because
 * the hour wheel's value is an index, callers must turn a value v of 2 or more into hour v-2
 * themselves. The wheels are read only when Confirm is tapped. Until setOnConfirmClickListener is
 * called, or if it is given null, Confirm just closes the popup.
 */
package com.drametia.wifi.hpdz.signboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * Bottom popup with an hour wheel and a minute wheel. The hour wheel gives a code: 0 "CLOSED",
 * 1 "24HOURS", 2..25 the hours "00".."23"; the minute wheel gives 0..59. Confirm hands both to
 * the listener and closes the popup; Cancel only closes it.
 */
public class TimePopUpWindow extends PopupWindow {

    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;
    private OnConfirmClickListener mOnConfirmClickListener;

    public TimePopUpWindow(Context context) {
        super(context);

        // There are 26 slots: the two special labels, then 24 hours. Slot i from 2 upward shows
        // hour i-2 padded to two digits, so i=7 shows "05" and i=25 shows "23".
        String[] hours = new String[26];
        hours[0] = "CLOSED";
        hours[1] = "24HOURS";
        for (int i = 2; i < 26; i++) {
            hours[i] = (i - 2 < 10 ? "0" : "") + (i - 2);
        }
        // Minute labels match their values one to one, so value 9 shows "09".
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = (i < 10 ? "0" : "") + i;
        }

        mHourPicker = createPicker(context, hours);
        mMinutePicker = createPicker(context, minutes);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row evenly between the two wheels. The second wheel
        // gets a copy of these params instead of sharing the same object.
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        pickers.addView(mHourPicker, pickerParams);
        pickers.addView(mMinutePicker, new LinearLayout.LayoutParams(pickerParams));

        Button btnCancel = new Button(context);
        btnCancel.setText("Cancel");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnConfirm = new Button(context);
        btnConfirm.setText("Confirm");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, and the wheels are read at tap time in the
                // listener call that follows.
                dismiss();
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmListener(mHourPicker.getValue(), mMinutePicker.getValue());
                }
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(btnCancel, buttonParams);
        buttons.addView(btnConfirm, new LinearLayout.LayoutParams(buttonParams));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside the popup or the Back key closes it.
        // The background drawable is set as well, because PopupWindow uses it to handle outside
        // touches on older releases.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private NumberPicker createPicker(Context context, String[] values) {
        NumberPicker picker = new NumberPicker(context);
        // A minimum of 0 and a maximum of length-1 make the value an index into values.
        // setDisplayedValues needs max-min+1 labels, and these bounds supply exactly that many.
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Wrapping lets the hour wheel roll from "23" straight back to "CLOSED", and the minute
        // wheel from "59" to "00".
        picker.setWrapSelectorWheel(true);
        // wheel only, no keyboard input
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        /**
         * @param hour   hour code: 0 closed, 1 24 hours, 2..25 the hours 0..23
         * @param minute 0..59
         */
        void onConfirmListener(int hour, int minute);
    }
}
