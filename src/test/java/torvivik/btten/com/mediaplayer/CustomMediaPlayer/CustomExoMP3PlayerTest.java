/*
 * Robolectric tests of the shared CustomExoMP3Player, with its private simpleExoPlayer read by
 * reflection. Loop and speed saved in SPUtils must be applied when a track starts, and the setters
 * must change the live player. A seek to 0, or a repeated seek to the last target, must still be
 * carried out. The player is released after each test.
 */
package torvivik.btten.com.mediaplayer.CustomMediaPlayer;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.SPUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibaryApplication.class)
public class CustomExoMP3PlayerTest {
    private final CustomExoMP3Player player = CustomExoMP3Player.getCustomExoMP3Player();

    private SimpleExoPlayer exo() {
        return ReflectionHelpers.getField(player, "simpleExoPlayer");
    }

    @After
    public void release() {
        player.release();
    }

    @Test
    public void savedLoopAndSpeedReachTheNewPlayer() {
        // Both settings are stored before playMusic, so they can only reach ExoPlayer by being
        // read when the track starts; the YIDIANWU speed must come out as 1.5.
        SPUtils.put(LibaryApplication.libaryApplication, MoreSeetingConstant.MOESEETING_PLAYMODE, MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP);
        SPUtils.put(LibaryApplication.libaryApplication, MoreSeetingConstant.MOESEETING_PLAYSPEED, MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU);
        player.playMusic("file:///sdcard/a.mp3");
        assertEquals(Player.REPEAT_MODE_ALL, exo().getRepeatMode());
        assertEquals(1.5f, exo().getPlaybackParameters().speed, 0f);
    }

    @Test
    public void loopAndSpeedSettingsReachThePlayer() {
        // With nothing saved in this test, the player must start with repeat off and speed 1.
        player.playMusic("file:///sdcard/a.m3u8");
        assertEquals(Player.REPEAT_MODE_OFF, exo().getRepeatMode());
        assertEquals(1f, exo().getPlaybackParameters().speed, 0f);
        player.setLoopMode(true);
        player.setSpeed(0.5f);
        assertEquals(Player.REPEAT_MODE_ALL, exo().getRepeatMode());
        assertEquals(0.5f, exo().getPlaybackParameters().speed, 0f);
        player.setLoopMode(false);
        assertEquals(Player.REPEAT_MODE_OFF, exo().getRepeatMode());
    }

    @Test
    public void aSeekToTheStartOrToTheLastTargetIsNotDropped() {
        player.playMusic("file:///sdcard/a.mp3");
        // Moves ExoPlayer directly, so the wrapper's seekTo(0) is tested against a position it did
        // not set itself.
        exo().seekTo(3000); // playback has moved on
        player.seekTo(0);
        assertEquals(0, exo().getCurrentPosition());
        // Seeks to 5000, lets ExoPlayer move to 8000 on its own, then asks for 5000 again; the
        // repeated target must not be skipped, so the position ends at 5000.
        player.seekTo(5000);
        exo().seekTo(8000);
        player.seekTo(5000);
        assertEquals(5000, exo().getCurrentPosition());
    }
}
