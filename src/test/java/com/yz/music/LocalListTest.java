/*
 * Tests the local track list fragment in MainActivity. The cases cover rows built from the list
 * MusicManager saved, the scan prompt shown when it is empty, and scanning media after a storage
 * permission request. They also cover swipe-to-delete behind a confirmation dialog, and starting
 * PlayActivity with the list and a position. MediaProvider is registered under MediaStore's
 * authority, so a scan reads its three rows. The helpers track and tracks build the saved lists,
 * and swipeLeft fakes the delete gesture.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.yz.music.activity.MainActivity;
import com.yz.music.activity.PlayActivity;
import com.yz.music.entity.MusicBean;
import com.yz.music.fragment.LocalListFragment;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yz.music.helper.MusicManager;
import com.yz.music.helper.PermissionHelper;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocalListTest extends AppTestBase {

    /**
     * The path is /music/ followed by the name, and play marks the track as playing.
     */
    static MusicBean track(String name, String singer, boolean play) {
        MusicBean bean = new MusicBean();
        bean.setName(name);
        bean.setSinger(singer);
        bean.setPath("/music/" + name);
        bean.setPlay(play);
        return bean;
    }

    static List<MusicBean> tracks() {
        // Returns a new mutable list on each call, with Beta playing, so one test's changes cannot
        // reach another's.
        return new ArrayList<>(Arrays.asList(track("Alpha", "Ann", false), track("Beta", "Bob", true),
                track("Gamma", "Cat", false)));
    }

    private View localList(MainActivity activity) {
        return fragment(activity, LocalListFragment.class).getView();
    }

    @Test
    public void savedListShowsNumberedRowsWithNoStoredPlayFlag() {
        // Beta's play flag is set when the list is saved, as confirmDelete saves it.
        MusicManager.saveMusicList(tracks());
        // Beta is saved with its play flag set, yet row 1 still shows its number and hides
        // iv_play. The list shown therefore ignores that stored flag.
        View list = localList(launch(MainActivity.class, null));

        assertEquals(3, rowCount(list));
        assertEquals("1", text(row(list, 0), R.id.tv_num));
        assertEquals("Alpha", text(row(list, 0), R.id.tv_name));
        assertEquals("Ann", text(row(list, 0), R.id.tv_singer));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_num).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_play).getVisibility());
        assertEquals("3", text(row(list, 2), R.id.tv_num));

        // Tapping Alpha sends a list in which only Alpha carries the play flag; Beta's stored flag
        // is cleared.
        click(row(list, 0));
        ArrayList<MusicBean> played = startedIntent(PlayActivity.class).getParcelableArrayListExtra("music_data");
        assertTrue(played.get(0).isPlay());
        assertFalse(played.get(1).isPlay());
    }

    @Test
    public void emptyListShowsScanPrompt() {
        View list = localList(launch(MainActivity.class, null));
        // With nothing saved the adapter still has one item, the row holding the scan prompt.
        assertEquals(1, rowCount(list));
        assertTrue(row(list, 0).findViewById(R.id.tv_scan).isShown());
    }

    /**
     * MediaStore's audio rows: a big file named "Artist-Title.mp3", a small "Small-Song.mp3" and a
     * ringtone that isn't music.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each query builds a new in-memory database, so every query starts from the same
            // three rows.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_data TEXT, _display_name TEXT, artist TEXT, duration INTEGER,"
                    + " _size INTEGER, album TEXT, is_music INTEGER)");
            db.execSQL("INSERT INTO audio VALUES ('/sdcard/Artist-Title.mp3', 'Artist-Title.mp3', '<unknown>',"
                    + " 200000, 4000000, 'A', 1), ('/sdcard/Small-Song.mp3', 'Small-Song.mp3', 'Singer', 1000,"
                    + " 800000, 'B', 1), ('/sdcard/Ring.ogg', 'Ring.ogg', 'Phone', 3000, 50000, 'R', 0)");
            // The caller's projection, selection and sort order are applied as given, so the app's
            // own query decides which rows come back.
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps tv_scan and gives Android's answer to the storage permission request. */
    private View scanWithAnswer(boolean granted, boolean rationale) {
        // Registers MediaProvider under MediaStore's authority, so queries for media Uris reach
        // it.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        MainActivity activity = launch(MainActivity.class, null);
        // Set before the request, as the test answer depends on whether a rationale would be
        // shown.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale);
        View list = localList(activity);
        click(row(list, 0).findViewById(R.id.tv_scan));

        // Robolectric records the request instead of showing a prompt, so the test answers it
        // here. Granting in the shadow application first makes later permission checks agree with
        // the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Passes the answer back through the activity, which forwards it to the fragment that made
        // the request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
        return list;
    }

    @Test
    public void grantedScanListsAndSavesMediaStoreTracks() {
        View list = scanWithAnswer(true, false);

        // Two of the three rows are listed; the ringtone row is not. 'Artist-Title.mp3', whose
        // artist is '<unknown>', is expected as name 'Title.mp3' and singer 'Artist', split at the
        // hyphen. 'Small-Song.mp3' keeps its whole name and its artist 'Singer'.
        assertEquals(2, rowCount(list));
        assertEquals("Title.mp3", text(row(list, 0), R.id.tv_name));
        assertEquals("Artist", text(row(list, 0), R.id.tv_singer));
        assertEquals("Small-Song.mp3", text(row(list, 1), R.id.tv_name));
        assertEquals("Singer", text(row(list, 1), R.id.tv_singer));
        // The scan result is also saved, with each file's path and its duration from MediaStore.
        List<MusicBean> saved = MusicManager.getMusicList();
        assertEquals(2, saved.size());
        assertEquals("/sdcard/Artist-Title.mp3", saved.get(0).getPath());
        assertEquals(200000, saved.get(0).getDuration());
    }

    @Test
    public void deniedScanToastsByRationale() {
        // A denial that would show a rationale gives the request_permissions_failure toast, and
        // nothing is saved: getMusicList returns null.
        View list = scanWithAnswer(false, true);
        assertEquals(string(R.string.request_permissions_failure), lastToast());
        assertNull(MusicManager.getMusicList());

        // This launches a second activity. A denial without a rationale gives the settings toast,
        // and the first activity's list still shows its scan prompt.
        scanWithAnswer(false, false);
        assertEquals(string(R.string.need_to_go_to_the_settings), lastToast());
        assertTrue(row(list, 0).findViewById(R.id.tv_scan).isShown());
    }

    @Test
    public void permissionStreamErrorIsHandledNotThrown() {
        LocalListFragment fragment = fragment(launch(MainActivity.class, null), LocalListFragment.class);
        final List<String> calls = new ArrayList<>();
        // The RxPermissions stub reports nothing granted, so a request is made, and its stream
        // fails at once. The helper is expected to absorb the error without crashing and to call
        // none of the three callbacks.
        PermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted() {
                calls.add("granted");
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
                calls.add("denied");
            }

            @Override
            public void onPermissionsNeverAskAgain(List<String> permissions) {
                calls.add("never");
            }
        }, new RxPermissions(fragment) {
            @Override
            public boolean isGranted(String permission) {
                return false;
            }

            @Override
            public Observable<Permission> requestEach(String... permissions) {
                return Observable.error(new SocketTimeoutException());
            }
        });
        idle();
        assertTrue(calls.isEmpty());
    }

    /**
     * Fakes a leftward drag from 10 px inside the right edge at mid-height. It sends a down event,
     * then ten moves stepping 30 px left every 20 ms, then an up 300 px left of the start at 220
     * ms.
     */
    private static void swipeLeft(View row) {
        RecyclerView recyclerView = (RecyclerView) row.getParent();
        float x = row.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Drawn frame by frame, as ItemTouchHelper moves the row while it draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty frames of 50 ms give the swipe animation about one second of fake time.
        for (int i = 0; i < 20; i++) {
            recyclerView.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void swipeDeleteConfirmedRemovesRowAndKeepsPlayingIndex() {
        MusicManager.saveMusicList(tracks());
        View list = localList(launch(MainActivity.class, null));
        // Starting Gamma first sets a playing track. shown is the list taken from that intent.
        click(row(list, 2));
        ArrayList<MusicBean> shown = startedIntent(PlayActivity.class).getParcelableArrayListExtra("music_data");

        swipeLeft(row(list, 0));
        // Confirming removes Alpha. Beta moves to row 0, renumbered 1, and the saved list drops to
        // two tracks.
        answerDialog(R.string.is_delete, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, rowCount(list));
        assertEquals("Beta", text(row(list, 0), R.id.tv_name));
        assertEquals("1", text(row(list, 0), R.id.tv_num));
        assertEquals(2, MusicManager.getMusicList().size());

        // After the delete and a tap on Beta, the checks expect shown to match the current list
        // [Beta, Gamma], with Beta at index 0 playing and Gamma not.
        click(row(list, 0));
        assertTrue(shown.get(0).isPlay());
        assertFalse(shown.get(1).isPlay());
    }

    @Test
    public void swipeDeleteCancelledOrDismissedKeepsRowInPlace() {
        MusicManager.saveMusicList(tracks());
        View list = localList(launch(MainActivity.class, null));
        swipeLeft(row(list, 0));
        // The negative button is expected to slide the row back to translationX 0 without deleting
        // it.
        answerDialog(R.string.is_delete, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0f, row(list, 0).getTranslationX(), 0f);

        swipeLeft(row(list, 1));
        // Dismissing the dialog without a button must also restore the row. Neither path deletes
        // anything, so all three tracks remain.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(0f, row(list, 1).getTranslationX(), 0f);
        assertEquals(3, rowCount(list));
        assertEquals("Alpha", text(row(list, 0), R.id.tv_name));
        assertEquals(3, MusicManager.getMusicList().size());
    }

    @Test
    public void deletingLastTrackShowsScanPrompt() {
        // With a single track, deleting it brings back the scan prompt and saves an empty list
        // rather than null.
        MusicManager.saveMusicList(tracks().subList(0, 1));
        View list = localList(launch(MainActivity.class, null));
        swipeLeft(row(list, 0));
        answerDialog(R.string.is_delete, DialogInterface.BUTTON_POSITIVE);
        assertTrue(row(list, 0).findViewById(R.id.tv_scan).isShown());
        assertTrue(MusicManager.getMusicList().isEmpty());
    }

    @Test
    public void tapOrPlayButtonStartsPlayerWithListAndPosition() {
        MusicManager.saveMusicList(tracks());
        MainActivity activity = launch(MainActivity.class, null);
        View list = localList(activity);

        // Tapping row 2 sends position 2 and all three tracks with Gamma marked playing, and that
        // row shows iv_play.
        click(row(list, 2));
        Intent intent = startedIntent(PlayActivity.class);
        assertEquals(2, intent.getIntExtra("position", -1));
        ArrayList<MusicBean> played = intent.getParcelableArrayListExtra("music_data");
        assertEquals(3, played.size());
        assertTrue(played.get(2).isPlay());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_play).getVisibility());

        // The first iv_play under the list's root is expected to start from position 0. The
        // playing mark moves from Gamma to Alpha, and row 2 shows its number again.
        click(list.findViewById(R.id.iv_play));
        intent = startedIntent(PlayActivity.class);
        assertEquals(0, intent.getIntExtra("position", -1));
        played = intent.getParcelableArrayListExtra("music_data");
        assertTrue(played.get(0).isPlay());
        assertFalse(played.get(2).isPlay());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void playOrSearchWithoutTracksToastsNoMusic() {
        View list = localList(launch(MainActivity.class, null));
        // With no tracks, both iv_play and tv_search only toast no_music and start nothing.
        // Resetting ShadowToast between them means the second check must see a new toast.
        click(list.findViewById(R.id.iv_play));
        assertEquals(string(R.string.no_music), lastToast());
        ShadowToast.reset();
        click(list.findViewById(R.id.tv_search));
        assertEquals(string(R.string.no_music), lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
