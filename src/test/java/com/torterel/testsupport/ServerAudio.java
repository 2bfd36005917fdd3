/*
 * Lets audio tests play the server's two guide sounds under Robolectric and watch the players. The
 * constructor registers both sound URLs and a create listener, and played() then ties a screen's
 * tap to the download-service intent and the newest player.
 */
package com.torterel.testsupport;

import static com.torterel.testsupport.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.torterel.util.DownLoadService;
import com.torterel.util.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The server's audio guide sounds, made playable for Robolectric's MediaPlayer; the players the app
 * creates are recorded and, like a device's, refuse a call their state does not allow (here by
 * failing the test). Made after TestServer.start(), once per test.
 */
public final class ServerAudio {
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    public ServerAudio() {
        // Each sound is registered with a 1000 ms duration and no preparation delay, so the
        // players the app creates for these URLs can prepare and start.
        for (String name : new String[] { "1.wav", "2.wav" }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(name)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // setCreateListener is a static ShadowMediaPlayer setting, so each new ServerAudio
        // replaces the previous listener and records players into its own list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
    }

    /**
     * The URL is built from appURL at call time, which is why this object must be made after
     * TestServer.start() sets it.
     */
    public static String url(String name) {
        return WebServiceHelper.appURL + "Image/Frequency/" + name;
    }

    /** The players the app has made, oldest first. */
    public List<MediaPlayer> players() {
        return players;
    }

    /** Asserts the screen plays that sound and hands it to DownLoadService; returns that intent. */
    public Intent played(Activity a, String name) {
        // The test waits for the service intent, then getNextStartedService removes it, so a
        // second played() call needs a second service start.
        idleUntil(() -> shadowOf(a.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals(url(name), service.getStringExtra("downloadUrl"));
        // Only the most recently created player is checked, which is the one made by the latest
        // tap.
        assertTrue(players.get(players.size() - 1).isPlaying());
        return service;
    }
}
