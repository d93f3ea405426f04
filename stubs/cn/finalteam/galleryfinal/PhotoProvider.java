/*
 * openFile serves only names of the form camera_, digits, .jpg that sit in cache/galleryfinal,
 * which are the names newCameraFile makes. Mode "r" opens the file read-only, and any other mode
 * opens it read-write with create and truncate. getType always gives image/jpeg, and query,
 * insert, delete and update do nothing.
 */
package cn.finalteam.galleryfinal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the GalleryFinal library (not served by any registry): the camera's output target.
 * Serves content://PACKAGE.galleryfinal/camera_N.jpg as the file cache/galleryfinal/camera_N.jpg,
 * so the camera app can write the photo through a granted content Uri (a file:// Uri may not leave
 * the app).
 */
public class PhotoProvider extends ContentProvider {

    static Uri uriFor(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".galleryfinal")
                .appendPath(file.getName()).build();
    }

    static File newCameraFile(Context context) {
        File dir = new File(context.getCacheDir(), "galleryfinal");
        dir.mkdirs();
        return new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String name = uri.getLastPathSegment();
        if (name == null || !name.matches("camera_\\d+\\.jpg")) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(new File(getContext().getCacheDir(), "galleryfinal"), name);
        int flags = "r".equals(mode) ? ParcelFileDescriptor.MODE_READ_ONLY
                : ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
        return ParcelFileDescriptor.open(file, flags);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
