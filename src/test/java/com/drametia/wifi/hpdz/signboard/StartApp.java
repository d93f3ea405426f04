/*
 * Finds the activity that the manifest marks as launcher by asking the package manager, then plays
 * it through playWelcome. It follows the chain of screens by taking each screen's next started
 * intent and building that activity with setup(). After each new screen it runs the main looper's
 * clock forward before printing. The run ends when a screen starts nothing.
 */
package com.drametia.wifi.hpdz.signboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): runs the app from its manifest launcher against the
 * stand-ins and prints what each screen shows. Not part of the test run.
 */
public class StartApp extends StandInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Uses the first launcher match; if no activity matches, the list is empty and get(0)
        // throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Activity screen = playWelcome((Class<Activity>) Class.forName(found.get(0).activityInfo.name));
        show(screen);
        Intent next;
        // The screen is replaced on each turn, so further intents that the previous screen queued
        // are never followed; only one is taken per screen.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            // Moves the paused main looper two seconds forward, so work posted with delays up to
            // that length runs before the texts are read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            show(screen);
        }
    }

    private static void show(Activity screen) {
        // Prints the list that texts returns, using its toString, after the screen's simple class
        // name.
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
    }
}
