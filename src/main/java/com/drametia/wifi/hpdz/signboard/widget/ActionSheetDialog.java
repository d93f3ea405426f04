/*
 * Builds a bottom choice sheet entirely in code. builder() creates the dialog window and a root
 * column that holds an item column and, below it, a separate Cancel row; each addSheetItem then
 * adds a row to the item column. Every method except the constructor and builder uses mDialog or
 * mItemLayout, so calling any of them before builder fails with a null reference. Each item gets a
 * running 1-based index when it is added, and tapping any row dismisses the sheet before anything
 * else happens.
 */
package com.drametia.wifi.hpdz.signboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet of choices with a Cancel entry:
 * new ActionSheetDialog(ctx).builder().addSheetItem(..).show().
 * Tapping an item closes the sheet and runs its listener with the item's 1-based index.
 */
public class ActionSheetDialog {

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mItemLayout;
    /**
     * Number of items added so far. It also gives each new item its index and decides whether that
     * item needs a divider gap above it.
     */
    private int mItemCount;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /**
     * Builds the dialog; call it before the other methods.
     */
    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        // Items get their own column, and Cancel is added to root after it, so items added later
        // still appear above Cancel.
        mItemLayout = new LinearLayout(mContext);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(mItemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createItemView("Cancel", Color.BLACK);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8dp gap lets the grey root background show between the last item and Cancel.
        cancelParams.topMargin = dp(8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        root.addView(cancel, cancelParams);

        mDialog = new Dialog(mContext);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent background, bottom gravity and full width together make the sheet sit
            // flush along the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds an item below the previous ones.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // The pre-increment gives the first item 1 and the second 2. Because the value is copied
        // into a final local, each click reports the index fixed when that item was added.
        final int index = ++mItemCount;
        // A null color falls back to Blue, so Color.parseColor always receives one of the enum's
        // color strings.
        TextView item = createItemView(strItem, Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so the listener always sees it
                // already closed. A null listener only closes the sheet.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(index);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mItemCount > 1) {
            params.topMargin = 1; // thin divider line between items
        }
        mItemLayout.addView(item, params);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    private TextView createItemView(String text, int textColor) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setMinHeight(dp(48));
        return tv;
    }

    /**
     * Rounds to the nearest pixel in the same way as CommonUtil.dip2px. For example, 48dp at
     * density 1.33 is 63.84, plus 0.5 gives 64.34, which is truncated to 64.
     */
    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each constant holds the color string that addSheetItem passes to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * which is the 1-based position in which the tapped item was added. Cancel never calls this
     * listener.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
