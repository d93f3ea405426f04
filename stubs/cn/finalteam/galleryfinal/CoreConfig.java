package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Stand-in for the GalleryFinal library (not served by any registry): only the members the app calls.
 * What GalleryFinal.init is given: the app context (pickers start from it), image loader, theme, options.
 */
public class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;
    final ThemeConfig themeConfig;
    final FunctionConfig functionConfig;

    private CoreConfig(Builder b) {
        context = b.context;
        imageLoader = b.imageLoader;
        themeConfig = b.themeConfig;
        functionConfig = b.functionConfig;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context.getApplicationContext();
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
