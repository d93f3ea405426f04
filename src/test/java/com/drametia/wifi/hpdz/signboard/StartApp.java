package com.drametia.wifi.hpdz.signboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): runs the app from its manifest launcher against the
 * stand-ins and prints what each screen shows. Not part of the test run.
 */
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/2131165185")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        show(screen);
        SurfaceView surface = (SurfaceView) screen.findViewById(R.id.sv_welcome);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            show(screen);
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
    }
}
