/*
 * Drives MediaPlayActivity under Robolectric against the test server. Each test opens a chapter
 * through the three START_MEDIAPLAY extras and waits for the load toast. It then clicks views and
 * checks selection state, toasts, stored play settings and the ExoPlayer held by
 * CustomExoMP3Player. The helpers read the controller and screen fields that open() sets, so
 * open() must run before any of them. Waits that depend on playback advance the main looper's
 * clock in 10 ms steps, because the players and the rows' progress polling only move when that
 * clock moves.
 */
package goldfinger.btten.com.course;

import torvivik.btten.com.mediaplayer.CustomMediaPlayer.MoreSeetingConstant;
import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.AlertDialog;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.mediaplayer.CustomMediaPlayer.CustomExoMP3Player;
import torvivik.btten.com.mediaplayer.jzvd.JZMediaManager;
import torvivik.btten.com.mediaplayer.jzvd.Jzvd;
import torvivik.btten.com.mediaplayer.jzvd.JzvdMgr;
import torvivik.btten.com.mediaplayer.jzvd.JzvdStd;

/** The chapter player: header and collect icon, audio rows on ExoPlayer, the playback settings. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayTest {

    /**
     * Set by open(); the lifecycle steps at the end of some tests (pause, stop, destroy) go
     * through it.
     */
    private ActivityController<MediaPlayActivity> controller;
    /**
     * The activity under test; every view lookup in the helpers starts from it.
     */
    private MediaPlayActivity screen;

    @Before
    public void setUp() {
        // Makes the user before any screen opens, since collectQuery() and the screen's requests
        // use UserUtils.getUserid().
        TestApi.newUser();
        GoldfingerApplication.applicationInstance.initSDK();
    }

    /**
     * setup() runs the activity through create, start and resume, so its chapter request is
     * already under way when this returns; the waits that follow depend on that.
     */
    private void open(int type, int courseId, int chapterId) {
        Bundle extras = new Bundle();
        extras.putInt("START_MEDIAPLAY_COURSE_TYPE", type);
        extras.putInt("START_MEDIAPLAY_COURSE_ID", courseId);
        extras.putInt("START_MEDIAPLAY_CHAPTER_ID", chapterId);
        controller = Robolectric.buildActivity(MediaPlayActivity.class, new Intent().putExtras(extras)).setup();
        screen = controller.get();
    }

    /**
     * Blocks until the latest toast is the load-success text, which the tests take as the chapter
     * data having been bound; rows are only looked up after this.
     */
    private void loaded() {
        TestApi.waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the music player view inside row position of the media list, found through
     * ExtendedCourseTest.row. The row must already be bound, so call this after loaded().
     */
    private View audio(int position) {
        return ExtendedCourseTest.row(screen, R.id.rcv_media_play_media, position).findViewById(R.id.jmpv_item_music_play);
    }

    /** The audio row's play control after the list binds its rows again (as any change to the list does). */
    private View controlRebound(int position) {
        ((RecyclerView) screen.findViewById(R.id.rcv_media_play_media)).getAdapter().notifyDataSetChanged();
        // Lets the posted rebind run on the main looper before the row is read again; without it
        // the old binding would still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return audio(position).findViewById(R.id.iv_music_control);
    }

    /**
     * Reads the private simpleExoPlayer field of the CustomExoMP3Player singleton; the tests
     * compare it with null to see that the player was released.
     */
    private static SimpleExoPlayer exo() {
        return ReflectionHelpers.getField(CustomExoMP3Player.getCustomExoMP3Player(), "simpleExoPlayer");
    }

    /** Waits with the main looper's clock running (the players' threads and the rows' 1 s polling go by that clock). */
    private static void play(BooleanSupplier condition) {
        // Each poll moves the clock on by 10 ms before checking, so a one-second tone needs about
        // a hundred polls to reach its end.
        TestApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    /**
     * The test tone lasts one second, so the total-time label reads 00:01 once the player knows
     * the duration; before that, and after a switch, it reads 00:00.
     */
    private static void waitForDuration(View row) {
        play(() -> text(row, R.id.tv_music_play_alltime).equals("00:01"));
    }

    /** Taps the video's start, past JiaoZi's mobile-data tip where it shows; the video prepares. */
    private static void startVideo(JzvdStd video) {
        video.startButton.performClick();
        // The latest dialog may be missing or left over from an earlier click, hence the null and
        // showing checks before confirming it.
        AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
        if (wifi != null && wifi.isShowing()) wifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted start work so the state can be checked as PREPARING right away.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, video.getCurrentState());
    }

    /**
     * Type 2 and chapter 2021 match open(2, 202, 2021), so the direct server calls change the same
     * record that the collect icon reflects.
     */
    private String collectQuery() {
        return "?user_id=" + UserUtils.getUserid() + "&chapter_id=2021&type=2";
    }

    @Test
    public void headerCollectIconAndRefresh() {
        open(2, 202, 2021);
        View collect = screen.findViewById(R.id.iv_media_play_media_collect);
        loaded();
        assertEquals("拓展课程", text(screen, R.id.tv_toolbar_title));
        assertEquals("古典名曲赏析：巴赫与巴洛克", text(screen, R.id.tv_media_play_media_name));
        assertEquals("张老师", text(screen, R.id.tv_media_play_media_player));
        // The new user has not collected this chapter, so the icon starts unselected; each click
        // then toggles it once the server answers.
        assertFalse(collect.isSelected());
        collect.performClick();
        TestApi.waitFor(collect::isSelected);
        collect.performClick();
        TestApi.waitFor(() -> !collect.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        // Collects on the server behind the screen, so only the refresh below can turn the icon
        // on.
        TestApi.get("Collection/collect" + collectQuery());
        SwipeRefreshLayout srl = screen.findViewById(R.id.srl_media_play_media);
        srl.setRefreshing(true);
        // Calls the layout's private listener directly, as a pull gesture would;
        // setRefreshing(true) comes first so the wait can see the screen turn it off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        TestApi.waitFor(() -> collect.isSelected() && !srl.isRefreshing());
        // Cancels on the server while the icon still shows collected, so the next click meets the
        // not-collected answer.
        TestApi.get("Collection/cancel" + collectQuery());
        collect.performClick();               // the server says it is no longer collected: icon stays
        TestApi.waitFor(() -> "该内容尚未收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collect.isSelected());
    }

    @Test
    public void lockedChapterToastsAndCollectSaysNoData() {
        // Chapter 2022 needs access the new user lacks, so the load ends in the permission toast
        // instead of the success toast.
        open(2, 202, 2022);
        TestApi.waitFor(() -> "您还没有该课程的学习权限，请先购买或激活".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.iv_media_play_media_collect).performClick();
        // No chapter data was loaded, so the click answers at once with the no-data toast and
        // nothing is waited for.
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioRowsPlayPauseSeekAndSwitch() {
        // Stored before open() so the screen reads loop mode when it starts.
        SPUtils.put(LibaryApplication.libaryApplication, "MOESEETING_PLAYMODE", MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP); // loop: the short tone keeps playing
        open(3, 301, 301);
        loaded();
        View first = audio(0);
        View control = first.findViewById(R.id.iv_music_control);
        control.performClick();
        waitForDuration(first);
        assertTrue(control.isSelected());
        assertTrue(exo().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/live301-1.wav"));
        // Max is the duration in milliseconds: about 1000 for the one-second tone, with 50 ms of
        // slack.
        assertEquals(1000, ((SeekBar) first.findViewById(R.id.sb_music_play_prog)).getMax(), 50);

        // A second click on the playing row pauses it: the selection drops and playWhenReady turns
        // false.
        control.performClick();
        assertFalse(control.isSelected());
        assertFalse(exo().getPlayWhenReady());
        SeekBar bar = first.findViewById(R.id.sb_music_play_prog);
        // Robolectric does no touch dragging, so the listener is called by hand in gesture order:
        // start tracking, progress 600, stop tracking. The stop makes the player seek to 600 ms.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(600);
        drag.onStopTrackingTouch(bar);
        assertEquals(600, exo().getCurrentPosition());

        // Resumes the first row. Clicking the second row then stops the first, resets its total
        // time to 00:00 and loads the second file into the same ExoPlayer.
        control.performClick();
        View second = audio(1);
        second.findViewById(R.id.iv_music_control).performClick();
        assertFalse(control.isSelected());
        assertEquals("00:00", text(first, R.id.tv_music_play_alltime));
        assertTrue(second.findViewById(R.id.iv_music_control).isSelected());
        assertTrue(exo().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/live301-2.wav"));
        waitForDuration(second);
    }

    @Test
    public void aTrackPlayedToItsEndShowsStoppedWhenBoundAgain() {
        // No play mode is stored here, so the tone plays once and the control deselects by itself
        // when it ends.
        open(3, 301, 301);
        loaded();
        View control = audio(0).findViewById(R.id.iv_music_control);
        control.performClick();
        assertTrue(control.isSelected());
        play(() -> !control.isSelected());      // played once (the default) to its end
        // Rebinding a row whose track has finished must leave it unselected.
        assertFalse(controlRebound(0).isSelected());
    }

    @Test
    public void settingsPopupSavesAndAppliesLoopAndSpeed() {
        open(3, 301, 301);
        loaded();
        // Starts playback so that saving applies the settings to a live ExoPlayer.
        audio(0).findViewById(R.id.iv_music_control).performClick();
        screen.findViewById(R.id.iv_toolbar_search).performClick();
        // The popup is a private field of the activity; its content view holds the mode and speed
        // rows clicked below.
        PopupWindow pop = ReflectionHelpers.getField(screen, "moreSeetingPop");
        View v = pop.getContentView();
        assertTrue(pop.isShowing());
        assertEquals("单次", text(v, R.id.tv_play_mode));
        assertEquals("1x", text(v, R.id.tv_play_speed));
        v.findViewById(R.id.rl_play_mode).performClick();
        assertEquals("循环", text(v, R.id.tv_play_mode));
        // Each click steps the speed on from 1x: 1.5x, 2x, 0.5x, back to 1x, and ends on 1.5x,
        // which is the value then saved.
        for (String speed : new String[]{"1.5x", "2x", "0.5x", "1x", "1.5x"}) {
            v.findViewById(R.id.rl_play_speed).performClick();
            assertEquals(speed, text(v, R.id.tv_play_speed));
        }
        v.findViewById(R.id.tv_play_media_setsave).performClick();
        assertFalse(pop.isShowing());
        // Saving maps loop to REPEAT_MODE_ALL, sets speed 1.5 on the player and stores both
        // constants through SPUtils.
        assertEquals(Player.REPEAT_MODE_ALL, exo().getRepeatMode());
        assertEquals(1.5f, exo().getPlaybackParameters().speed, 0f);
        assertEquals(MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP, SPUtils.getInt(screen, "MOESEETING_PLAYMODE", MoreSeetingConstant.MOESEETING_PLAYMODE_SING));
        assertEquals(MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU, SPUtils.getInt(screen, "MOESEETING_PLAYSPEED", MoreSeetingConstant.MOESEETING_PLAYSPEED_YI));

        // Reopens the popup and steps the speed once, but closes it on the background, so the
        // stored speed keeps the saved constant.
        screen.findViewById(R.id.iv_toolbar_search).performClick();
        v.findViewById(R.id.rl_play_speed).performClick();
        v.findViewById(R.id.view_popfilter_bg).performClick();   // dismissed without saving
        assertFalse(pop.isShowing());
        assertEquals(MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU, SPUtils.getInt(screen, "MOESEETING_PLAYSPEED", MoreSeetingConstant.MOESEETING_PLAYSPEED_YI));

        // Destroying the screen stores the speed back to the 1x constant, keeps the loop mode and
        // releases the player.
        controller.pause().stop().destroy();
        assertEquals(MoreSeetingConstant.MOESEETING_PLAYSPEED_YI, SPUtils.getInt(screen, "MOESEETING_PLAYSPEED", MoreSeetingConstant.MOESEETING_PLAYSPEED_YI));
        assertEquals(MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP, SPUtils.getInt(screen, "MOESEETING_PLAYMODE", MoreSeetingConstant.MOESEETING_PLAYMODE_SING));
        assertEquals(null, exo());
    }

    @Test
    public void videoRowPlaysGoesFullscreenAndIsReleased() throws InterruptedException {
        open(3, 301, 301);
        loaded();
        // Row 2 is the video row; its player is visible and its source ends in the test file.
        JzvdStd video = ExtendedCourseTest.row(screen, R.id.rcv_media_play_media, 2).findViewById(R.id.jps_item_video_play);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.jzDataSource.getCurrentUrl().toString().endsWith("/media/live301-v.wav"));
        View control = audio(0).findViewById(R.id.iv_music_control);
        // The audio row plays first, so the checks below can show that starting the video stops
        // it.
        control.performClick();
        assertTrue(control.isSelected());

        startVideo(video);
        // Calls the surface callback directly, as a shown texture view would, with a 320 by 180
        // size.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // The short tone plays through at once here: playing is passed on the way to the end.
        play(() -> video.getCurrentState() == Jzvd.CURRENT_STATE_AUTO_COMPLETE);
        assertFalse(control.isSelected());        // the video's start stopped the audio row
        assertEquals(null, exo());

        RecyclerView list = screen.findViewById(R.id.rcv_media_play_media);   // a short screen: the video row scrolls off
        View srl = screen.findViewById(R.id.srl_media_play_media);
        // Shrinking the refresh layout to 60 px and laying it out again pushes row 2 out of view,
        // so its player detaches and falls back to NORMAL.
        srl.getLayoutParams().height = 60;
        srl.requestLayout();
        TestApi.waitFor(() -> !video.isAttachedToWindow());
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, video.getCurrentState());

        // Scrolling back binds row 2 again; the new player view is started and taken to
        // fullscreen.
        list.scrollToPosition(2);
        JzvdStd again = ExtendedCourseTest.row(screen, R.id.rcv_media_play_media, 2).findViewById(R.id.jps_item_video_play);
        again.startButton.performClick();
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, again.getCurrentState());
        again.fullscreenButton.performClick();
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, JzvdMgr.getCurrentJzvd().currentScreen);
        Thread.sleep(350);                    // JiaoZi ignores a back within 300 ms (wall clock) of entering fullscreen
        // Back while in fullscreen returns the player to the list window, and onKeyDown reports
        // false.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Jzvd.SCREEN_WINDOW_LIST, JzvdMgr.getCurrentJzvd().currentScreen);
        Thread.sleep(350);                    // and releases nothing within 300 ms of leaving it
        // Pausing the activity releases the video, which falls back to NORMAL.
        controller.pause();
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, again.getCurrentState());
    }

    @Test
    public void aVideoStartedInFullscreenStopsTheAudioRow() {
        SPUtils.put(LibaryApplication.libaryApplication, "MOESEETING_PLAYMODE", MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP); // loop: the audio goes on until stopped
        open(3, 301, 301);
        loaded();
        View control = audio(0).findViewById(R.id.iv_music_control);
        control.performClick();
        JzvdStd video = ExtendedCourseTest.row(screen, R.id.rcv_media_play_media, 2).findViewById(R.id.jps_item_video_play);
        startVideo(video);
        video.fullscreenButton.performClick();    // before it plays
        // Fullscreen hands over to a separate player, which JzvdMgr returns; its state is the one
        // watched below.
        Jzvd fullscreen = JzvdMgr.getCurrentJzvd();
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, fullscreen.currentScreen);
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Leaving PREPARING means the video has started, which must stop the audio row, release
        // ExoPlayer and keep the row unselected after a rebind.
        play(() -> fullscreen.currentState != Jzvd.CURRENT_STATE_PREPARING);
        assertFalse(control.isSelected());
        assertEquals(null, exo());
        assertFalse(controlRebound(0).isSelected());
        controller.pause();
    }
}
