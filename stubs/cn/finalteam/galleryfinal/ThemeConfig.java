package cn.finalteam.galleryfinal;

/**
 * Stand-in for the GalleryFinal library (not served by any registry): only the members the app calls.
 * The picker's theme; only the default theme exists, as the system picker shows its own UI.
 */
public class ThemeConfig {

    private ThemeConfig() {
    }

    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
