/*
 * Robolectric test of the shared CustomAliMP3Player running on the AliPlayer stub, whose ExoPlayer
 * it reads by reflection. Playing a second URL must release the first player, which returns it to
 * idle. After playback has moved on, seeking to 0 must really put the new player at position 0.
 */
package torvivik.btten.com.mediaplayer.CustomMediaPlayer;

import static org.junit.Assert.assertEquals;

import com.aliyun.player.AliPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import torvivik.btten.com.LibaryApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibaryApplication.class)
public class CustomAliMP3PlayerTest {

    /**
     * Reads two private fields in a row, aliyunVodPlayer and then its exo, so it returns whichever
     * player is current at the time of the call.
     */
    private static SimpleExoPlayer exo(CustomAliMP3Player player) {
        return ReflectionHelpers.getField(ReflectionHelpers.<AliPlayer>getField(player, "aliyunVodPlayer"), "exo");
    }

    @Test
    public void aNewUrlReleasesTheOldPlayerAndASeekToTheStartReachesTheNew() {
        CustomAliMP3Player player = CustomAliMP3Player.getCustomAliMP3Player();
        player.playMusic("file:///sdcard/a.mp3");
        SimpleExoPlayer first = exo(player);
        assertEquals(Player.STATE_BUFFERING, first.getPlaybackState());
        player.playMusic("file:///sdcard/b.mp3");
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        exo(player).seekTo(3000); // playback has moved on
        player.seekTo(0);
        assertEquals(0, exo(player).getCurrentPosition());
        player.release();
    }
}
