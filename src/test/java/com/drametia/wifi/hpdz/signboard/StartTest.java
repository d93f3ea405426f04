package com.drametia.wifi.hpdz.signboard;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drametia.wifi.hpdz.signboard.activities.PreMainActivity;
import com.drametia.wifi.hpdz.signboard.activities.VideoWelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends StandInTest {

    /** Plays the welcome video as the phone would and returns the screen that follows it. */
    static VideoWelcomeActivity playWelcome() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.drametia.wifi.hpdz.signboard/2131165185")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoWelcomeActivity welcome = Robolectric.buildActivity(VideoWelcomeActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) welcome.findViewById(R.id.sv_welcome);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return welcome;
    }

    @Test
    public void withoutAccountTheVideoLeadsToTheWifiScreen() throws Exception {
        VideoWelcomeActivity welcome = playWelcome();
        assertTrue(welcome.isFinishing());
        PreMainActivity pre = next(welcome, PreMainActivity.class);
        assertTrue(texts(pre.getWindow().getDecorView()).toString(), texts(pre.getWindow().getDecorView()).size() > 0);
    }
}
