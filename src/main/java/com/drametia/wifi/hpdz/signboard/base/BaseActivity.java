package com.drametia.wifi.hpdz.signboard.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.List;

/**
 * Base of every screen: inflates the layout named by setLayoutId, binds the views, then runs
 * init, initListenerEvent and loadData in that order. Also holds the shared toasts, the loading
 * dialog and the screen-switch helpers.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * When false, a back press only finishes the screen if it comes within two seconds of the
     * previous one (the first press shows a hint). Screens that exit the app set it in init.
     */
    protected boolean canBackImmediately = true;
    private long lastBackTime = 0;

    /**
     * Created in onCreate, so it is never null for subclasses that check or dismiss it directly.
     */
    protected Dialog loadingDialog;
    private TextView loadingText;

    protected abstract int setLayoutId();

    protected abstract void init();

    protected abstract void initListenerEvent();

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        ButterKnife.bind(this);
        createLoadingDialog();
        // Subclasses read their bound views in init, and listeners may rely on what init set up.
        init();
        initListenerEvent();
        loadData();
    }

    private void createLoadingDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(this);
        loadingText = new TextView(this);
        loadingText.setGravity(Gravity.CENTER);
        layout.addView(progressBar);
        layout.addView(loadingText);

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(layout);
        loadingDialog.setCancelable(false);
    }

    /**
     * Shows the loading dialog with msg under the spinner (an empty msg shows the spinner only).
     */
    protected void showLoadingDialog(String msg) {
        loadingText.setText(msg);
        loadingText.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void closeLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (canBackImmediately) {
            super.onBackPressed();
        } else if (System.currentTimeMillis() - lastBackTime > 2000) {
            showInfoToast("Press once again to exit the APP");
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        finish();
    }

    protected void showInfoToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showErrToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void showSuccessToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats a command list as two-digit hex bytes for the log, e.g. [126, 16] -> "7E 10".
     */
    protected String printIntList(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(String.format("%02X", list.get(i)));
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        closeLoadingDialog();
        super.onDestroy();
    }
}
