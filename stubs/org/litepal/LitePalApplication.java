package org.litepal;

import android.app.Application;

/**
 * Stand-in for the LitePal library (not served by any registry): only the members the app calls.
 * The app's Application extends this class; the database is opened through LitePal.initialize.
 */
public class LitePalApplication extends Application {
}
