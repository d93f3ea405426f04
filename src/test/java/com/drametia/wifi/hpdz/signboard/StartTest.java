/*
 * Checks the welcome video screen in two cases. When playback completes with no account, the
 * screen finishes and hands over to PreMainActivity, which must show some text. When the video
 * cannot be opened, the screen still moves on to PreMainActivity.
 */
package com.drametia.wifi.hpdz.signboard;

import com.drametia.wifi.hpdz.signboard.activities.PreMainActivity;
import com.drametia.wifi.hpdz.signboard.activities.VideoWelcomeActivity;

import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends StandInTest {

    /** Plays the welcome video as the phone would; the screen that follows is its next started activity. */
    static VideoWelcomeActivity playWelcome() throws Exception {
        // Plays the welcome video by passing VideoWelcomeActivity to the StandInTest overload that
        // takes the activity's class.
        return playWelcome(VideoWelcomeActivity.class);
    }

    @Test
    public void withoutAccountTheVideoLeadsToTheWifiScreen() throws Exception {
        VideoWelcomeActivity welcome = playWelcome();
        // The welcome screen must have finished itself once playback is done.
        assertTrue(welcome.isFinishing());
        PreMainActivity pre = next(welcome, PreMainActivity.class);
        // The assertion message is the text list, so a failure shows what the screen held. The
        // test passes when at least one text is found.
        assertTrue(texts(pre.getWindow().getDecorView()).toString(), texts(pre.getWindow().getDecorView()).size() > 0);
    }

    @Test
    public void aVideoThatCannotBeReadIsSkipped() throws Exception {
        // Makes ShadowMediaPlayer throw this IOException when it is given the data source for this
        // resource Uri, so opening the video fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.drametia.wifi.hpdz.signboard/2131165185")), new IOException("unreadable"));
        VideoWelcomeActivity welcome = Robolectric.buildActivity(VideoWelcomeActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) welcome.findViewById(R.id.sv_welcome);
        // Calls surfaceCreated on each callback registered on the fake holder, which stands in for
        // the surface coming up on a device.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Unlike the first test, this one does not check isFinishing. It only asks next for
        // PreMainActivity as the screen that follows.
        next(welcome, PreMainActivity.class);
    }
}
