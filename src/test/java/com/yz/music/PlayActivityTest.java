/*
 * Robolectric tests of PlayActivity driven through ShadowMediaPlayer. Each track path is
 * registered with a 5 s duration and a preparation delay, and the main looper's clock is moved by
 * hand, so progress, track ends, errors and preparation happen at known times. Playback starts
 * from a tap on the local list, and the tests check the shown names, time labels and icon
 * resources as the clock moves. Two tests make the shadow players emulate device behavior for
 * calls in a wrong state and tap while a track is still preparing. The default time zone is set
 * before each test and restored after it.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.yz.music.activity.MainActivity;
import com.yz.music.activity.PlayActivity;
import com.yz.music.entity.MusicBean;
import com.yz.music.fragment.LocalListFragment;
import com.yz.music.helper.MusicManager;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayActivityTest extends AppTestBase {

    /**
     * Captured when the test instance is built, before setUpMedia changes the default.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    @Before
    public void setUpMedia() {
        // Time labels must not move with a half-hour time zone offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Registers every track with no preparation delay; a test may register again with its own
        // delay or error, which replaces this entry for the same path.
        registerMedia(0);
    }

    /** Every track lasts 5 s and takes preparationDelay ms to prepare. */
    static void registerMedia(int preparationDelay) {
        for (MusicBean track : LocalListTest.tracks()) {
            // MediaInfo takes the duration and then the preparation delay, both in milliseconds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()),
                    new ShadowMediaPlayer.MediaInfo(5000, preparationDelay));
        }
    }

    /** Tracks take preparationDelay ms to prepare, and calls in a wrong state fail as on a device. */
    private static void emulate(int preparationDelay) {
        // The listener runs for each MediaPlayer created after this call, so players the activity
        // creates later pick up the emulated behavior.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        registerMedia(preparationDelay);
    }

    /** Taps the list's row at position and opens the player that the tap starts. */
    private Activity play(int position) {
        // The tracks are saved before launch so that the list fragment shows them when it first
        // loads.
        MusicManager.saveMusicList(LocalListTest.tracks());
        MainActivity main = launch(MainActivity.class, null);
        click(row(fragment(main, LocalListFragment.class).getView(), position));
        return launchStarted(PlayActivity.class);
    }

    private static void wait(int millis) {
        // Moves the main looper's clock forward by millis and runs the tasks due by then, which is
        // how playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int image(Activity activity, int id) {
        // The drawable's source resource id lets the tests compare the shown icon with a mipmap
        // id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsWithProgressPausesResumesAndLeaves() {
        Activity activity = play(0);
        View root = activity.getWindow().getDecorView();
        assertEquals("Alpha", text(root, R.id.tv_music_name));
        assertEquals("Ann", text(root, R.id.tv_singer));
        // ic_play is the icon while a track is playing; ic_pause appears once playback is paused.
        assertEquals(R.mipmap.ic_play, image(activity, R.id.iv_play));
        // The 5000 ms duration shows as 00:05.
        assertEquals("00:05", text(root, R.id.tv_total));

        wait(2000);
        assertEquals("00:02", text(root, R.id.tv_current));
        ProgressBar progressBar = activity.findViewById(R.id.progress_bar);
        assertEquals(5000, progressBar.getMax());
        // The bar's maximum is the duration in milliseconds, so progress is compared in whole
        // seconds, with 2000 ms giving 2.
        assertEquals(2, progressBar.getProgress() / 1000);

        click(activity.findViewById(R.id.iv_play));
        assertEquals(R.mipmap.ic_pause, image(activity, R.id.iv_play));
        // While paused, two more seconds pass without moving the time label; after resuming, one
        // second takes it from 00:02 to 00:03.
        wait(2000);
        assertEquals("00:02", text(root, R.id.tv_current));
        click(activity.findViewById(R.id.iv_play));
        assertEquals(R.mipmap.ic_play, image(activity, R.id.iv_play));
        wait(1000);
        assertEquals("00:03", text(root, R.id.tv_current));

        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextLastWrapAndFinishedTrackMovesOnUnlessLooping() {
        Activity activity = play(0);
        View root = activity.getWindow().getDecorView();
        // From the first track, last wraps to the third track, Gamma, and next from Gamma wraps
        // back to Alpha.
        click(activity.findViewById(R.id.iv_last));
        assertEquals("Gamma", text(root, R.id.tv_music_name));
        click(activity.findViewById(R.id.iv_next));
        assertEquals("Alpha", text(root, R.id.tv_music_name));
        click(activity.findViewById(R.id.iv_next));
        assertEquals("Beta", text(root, R.id.tv_music_name));

        assertEquals(R.mipmap.ic_loop_enable, image(activity, R.id.iv_loop));
        assertEquals(R.mipmap.ic_loop_one_disable, image(activity, R.id.iv_loop_one));
        // Turning on loop-one switches the loop icon off, so the icons show which mode is active.
        click(activity.findViewById(R.id.iv_loop_one));
        assertEquals(R.mipmap.ic_loop_disable, image(activity, R.id.iv_loop));
        assertEquals(R.mipmap.ic_loop_one_enable, image(activity, R.id.iv_loop_one));
        // 6000 ms passes the 5000 ms end of Beta; with loop-one on, the same track starts again.
        wait(6000);
        assertEquals("Beta", text(root, R.id.tv_music_name));

        click(activity.findViewById(R.id.iv_loop));
        assertEquals(R.mipmap.ic_loop_enable, image(activity, R.id.iv_loop));
        // With loop back on, the end of Beta moves playback to the next track, Gamma.
        wait(6000);
        assertEquals("Gamma", text(root, R.id.tv_music_name));
    }

    @Test
    public void playbackErrorMovesOnOneTrack() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Registered after setUpMedia, this replaces Alpha's entry, so Alpha fails 1000 ms in.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/Alpha"), info);
        Activity activity = play(0);
        // At 1500 ms the error has fired once and playback has moved to Beta, not past it.
        wait(1500);
        assertEquals("Beta", text(activity.getWindow().getDecorView(), R.id.tv_music_name));
    }

    static DialogFragment playlist(FragmentActivity activity) {
        click(activity.findViewById(R.id.iv_bottom_sheet));
        // The bottom sheet is found by the tag it is shown with; SearchActivityTest reuses this
        // helper.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LocalMusicDialogFragment");
    }

    @Test
    public void tapsWhileATrackPreparesNeitherSkipNorLeaveTwoFlags() {
        emulate(500);
        FragmentActivity activity = (FragmentActivity) play(0);
        // 500 ms lets Alpha finish preparing, so Beta is still preparing when next and play are
        // tapped.
        wait(500);
        click(activity.findViewById(R.id.iv_next));
        click(activity.findViewById(R.id.iv_play));
        wait(500);
        assertEquals("Beta", text(activity.getWindow().getDecorView(), R.id.tv_music_name));

        // Two quick next taps from Beta go to Gamma and then wrap to Alpha, so row 0 must be the
        // only row showing the playing icon.
        click(activity.findViewById(R.id.iv_next));
        click(activity.findViewById(R.id.iv_next));
        wait(500);
        View list = playlist(activity).getDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void playlistPickPlaysTrackAndCloses() {
        emulate(1000);
        FragmentActivity activity = (FragmentActivity) play(0);
        // 1500 ms is past Alpha's 1000 ms preparation, so Alpha is playing before the playlist
        // opens.
        wait(1500);
        DialogFragment dialog = playlist(activity);
        View list = dialog.getDialog().getWindow().getDecorView();
        assertEquals(3, rowCount(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_play).getVisibility());

        // Picking row 2 dismisses the dialog; Gamma then needs its own 1000 ms to prepare, which
        // the next wait covers.
        click(row(list, 2));
        assertFalse(dialog.isAdded());
        wait(1500);
        assertEquals("Gamma", text(activity.getWindow().getDecorView(), R.id.tv_music_name));
    }
}
