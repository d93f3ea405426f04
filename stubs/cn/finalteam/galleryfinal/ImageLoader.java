package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for the GalleryFinal library (not served by any registry): only the members the app calls.
 * Loads images into views for GalleryFinal; the app gives one in CoreConfig.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable,
                      int width, int height);

    void clearMemoryCache();
}
