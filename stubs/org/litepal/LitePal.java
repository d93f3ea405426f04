package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the LitePal library (not served by any registry): only the members the app calls.
 * Holds the one SQLite database (file "litepal.db") that all DataSupport beans are stored in.
 */
public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper sHelper;

    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use, one per bean class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The open database; LitePal.initialize must have been called. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }
}
