/*
 * The request code comes from the intent, and a missing mode counts as gallery. On a restore,
 * onCreate only reloads the saved camera file and starts no new pick. A camera result counts only
 * if the file is not empty, and a content Uri is copied into the cache. Success and failure both
 * report to the static callback of the last open call and then finish.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Stand-in for the GalleryFinal library (not served by any registry): the screen GalleryFinal starts.
 * It has no UI of its own: it asks the system camera (MediaStore.ACTION_IMAGE_CAPTURE, EXTRA_OUTPUT
 * a PhotoProvider content Uri of a file in the cache dir) or image picker (ACTION_GET_CONTENT,
 * image/*) for one photo, turns the result into a file path, tells GalleryFinal's callback and
 * finishes.
 */
public class PickActivity extends Activity {

    static final String EXTRA_MODE = "galleryfinal mode";
    static final String EXTRA_REQUEST_CODE = "galleryfinal request code";
    static final String STATE_CAMERA_FILE = "galleryfinal camera file";
    static final int MODE_CAMERA = 1;
    static final int MODE_GALLERY = 2;

    private static final int REQUEST_PICK = 1;

    private int mRequestCode;
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            mCameraFile = path == null ? null : new File(path);
            return;
        }
        Intent intent;
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_GALLERY) == MODE_CAMERA) {
            mCameraFile = PhotoProvider.newCameraFile(this);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoProvider.uriFor(this, mCameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            fail("no app to take the photo");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            fail("cancelled");
            return;
        }
        String path = null;
        if (mCameraFile != null) {
            if (mCameraFile.length() > 0) {
                path = mCameraFile.getAbsolutePath();
            }
        } else if (data != null && data.getData() != null) {
            path = toFilePath(data.getData());
        }
        if (path == null) {
            fail("no photo");
            return;
        }
        List<PhotoInfo> list = new ArrayList<>();
        list.add(new PhotoInfo(path));
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.getCallback();
        if (callback != null) {
            callback.onHanlderSuccess(mRequestCode, list);
        }
        finish();
    }

    /** A file:// Uri gives its path; a content:// Uri is copied into a file in the cache dir. */
    private String toFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void fail(String message) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.getCallback();
        if (callback != null) {
            callback.onHanlderFailure(mRequestCode, message);
        }
        finish();
    }
}
