package com.drametia.wifi.hpdz.signboard;

import com.drametia.wifi.hpdz.signboard.activities.PreMainActivity;
import com.drametia.wifi.hpdz.signboard.activities.VideoWelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends StandInTest {

    /** Plays the welcome video as the phone would; the screen that follows is its next started activity. */
    static VideoWelcomeActivity playWelcome() throws Exception {
        return playWelcome(VideoWelcomeActivity.class);
    }

    @Test
    public void withoutAccountTheVideoLeadsToTheWifiScreen() throws Exception {
        VideoWelcomeActivity welcome = playWelcome();
        assertTrue(welcome.isFinishing());
        PreMainActivity pre = next(welcome, PreMainActivity.class);
        assertTrue(texts(pre.getWindow().getDecorView()).toString(), texts(pre.getWindow().getDecorView()).size() > 0);
    }
}
