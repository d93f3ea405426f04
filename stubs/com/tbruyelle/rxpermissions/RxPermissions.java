package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Stand-in for the RxPermissions library (not served by any registry): only the members the app calls.
 * request emits true when every permission is already granted to the app, else false. It shows no
 * system dialog.
 */
public class RxPermissions {

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context.getApplicationContext();
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** Checked when subscribed; emits one value and completes. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
