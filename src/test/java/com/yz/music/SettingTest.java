/*
 * Robolectric tests of the settings screen reached through the mine tab, of the about page it
 * opens, and of WebActivity. They check that the cache size label follows CacheDiskUtils before
 * and after clearing, and that clearing local music asks first and leaves the list page showing
 * its scan row. They also check that the about page's status spacer matches the system status bar
 * height. The web test builds WebActivity directly to check the loaded url, the mixed content mode
 * and that the WebView is destroyed with the activity.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.yz.music.activity.AboutActivity;
import com.yz.music.activity.MainActivity;
import com.yz.music.activity.PlayActivity;
import com.yz.music.activity.SettingActivity;
import com.yz.music.activity.WebActivity;
import com.yz.music.fragment.LocalListFragment;
import com.yz.music.helper.MusicManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class SettingTest extends AppTestBase {

    private Activity openSettings() {
        MainActivity main = launch(MainActivity.class, null);
        click(main.findViewById(R.id.rb_mine));
        click(main.findViewById(R.id.iv_setting));
        return launchStarted(SettingActivity.class);
    }

    @Test
    public void cacheSizeShownAndCleared() {
        // Storing one entry gives the disk cache a size above zero, so the label has something to
        // show before clearing.
        CacheDiskUtils.getInstance().put("key", "some cached text");
        long size = CacheDiskUtils.getInstance().getCacheSize();
        assertTrue(size > 0);
        Activity activity = openSettings();
        View root = activity.getWindow().getDecorView();
        // The label is compared with the same formatting call applied to the same byte count.
        assertEquals(ConvertUtils.byte2FitMemorySize(size), text(root, R.id.tv_cache_size));

        click(activity.findViewById(R.id.tv_clear));
        assertEquals(0, CacheDiskUtils.getInstance().getCacheSize());
        assertEquals(ConvertUtils.byte2FitMemorySize(0), text(root, R.id.tv_cache_size));
        assertEquals(string(R.string.clear_success), lastToast());
    }

    @Test
    public void clearingLocalMusicAsksFirstAndEmptiesTheList() {
        MusicManager.saveMusicList(LocalListTest.tracks());
        MainActivity main = launch(MainActivity.class, null);
        // The list page stays under the settings screen, and its rows are read later to see the
        // effect of clearing.
        View list = fragment(main, LocalListFragment.class).getView();
        Activity activity = openSettings();
        // Tapping row 2 starts playback of the third track, which sets the play flag that the end
        // of the test checks is gone.
        click(row(list, 2));
        startedIntent(PlayActivity.class);

        click(activity.findViewById(R.id.tv_exit));
        // Answering with the negative button keeps all three tracks, both in the store and on the
        // page.
        answerDialog(R.string.is_delete_local_music, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, MusicManager.getMusicList().size());
        assertEquals(3, rowCount(list));

        click(activity.findViewById(R.id.tv_exit));
        answerDialog(R.string.is_delete_local_music, DialogInterface.BUTTON_POSITIVE);
        // After clearing, the stored list is null rather than empty, and the page's first row is
        // the scan view.
        assertNull(MusicManager.getMusicList());
        assertTrue(row(list, 0).findViewById(R.id.tv_scan).isShown());
        assertEquals(string(R.string.clear_success), lastToast());

        // A new scan of two tracks, then a tap on the first: no play flag is left from row 3.
        Robolectric.buildContentProvider(LocalListTest.MediaProvider.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(list, 0).findViewById(R.id.tv_scan));
        click(row(list, 0));
        // Position 0 shows that the tap played the first scanned track.
        assertEquals(0, startedIntent(PlayActivity.class).getIntExtra("position", -1));
    }

    @Test
    public void aboutOpensWithStatusSpacerAndBackLeaves() {
        Activity settings = openSettings();
        click(settings.findViewById(R.id.tv_about));
        Activity about = launchStarted(AboutActivity.class);
        int id = about.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = about.getResources().getDimensionPixelSize(id);
        // A positive height keeps the equality below from passing with two zeros.
        assertTrue(height > 0);
        assertEquals(height, about.findViewById(R.id.status_view).getHeight());

        click(about.findViewById(R.id.iv_back));
        assertTrue(about.isFinishing());
        click(settings.findViewById(R.id.iv_back));
        assertTrue(settings.isFinishing());
    }

    private static WebView webView(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.root);
        // The WebView is taken as the last child of the root layout.
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void webPageLoadsUrlAndDestroysItsView() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "https://www.example.com/page")).setup();
        Activity activity = controller.get();
        WebView webView = webView(activity);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://www.example.com/page", shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
        // Driving the controller to destroy is what lets wasDestroyCalled show that the WebView
        // was destroyed with the activity.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());

        // Without a url extra the page loads nothing.
        assertNull(shadowOf(webView(launch(WebActivity.class, null))).getLastLoadedUrl());
    }
}
