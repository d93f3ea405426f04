package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Stand-in for the GalleryFinal library (not served by any registry): only the members the app calls.
 * openCamera/openGallerySingle start PickActivity, which hands the picking to the system camera or
 * image picker and reports the photo's file path to the callback.
 */
public class GalleryFinal {

    private static CoreConfig sCoreConfig;
    private static OnHanlderResultCallback sCallback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(PickActivity.MODE_CAMERA, requestCode, callback);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(PickActivity.MODE_GALLERY, requestCode, callback);
    }

    private static void open(int mode, int requestCode, OnHanlderResultCallback callback) {
        if (sCoreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal.init has not been called");
            }
            return;
        }
        sCallback = callback;
        Intent intent = new Intent(sCoreConfig.context, PickActivity.class);
        intent.putExtra(PickActivity.EXTRA_MODE, mode);
        intent.putExtra(PickActivity.EXTRA_REQUEST_CODE, requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sCoreConfig.context.startActivity(intent);
    }

    /** The callback of the last open call. */
    static OnHanlderResultCallback getCallback() {
        return sCallback;
    }
}
