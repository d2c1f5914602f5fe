/*
 * Robolectric tests of SearchActivity, opened from the local list page over the three saved
 * tracks. Typing into its edit text filters the tracks, and results reads the shown names while
 * checking the footer row that follows them. The second test taps a result and checks the intent
 * it sends to PlayActivity. It then opens the player from that intent to see which playlist row is
 * flagged as playing.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.yz.music.activity.MainActivity;
import com.yz.music.activity.PlayActivity;
import com.yz.music.activity.SearchActivity;
import com.yz.music.entity.MusicBean;
import com.yz.music.fragment.LocalListFragment;
import com.yz.music.helper.MusicManager;

import java.util.ArrayList;

import org.junit.Test;

public class SearchActivityTest extends AppTestBase {

    /** Opens search from the local list, after tapping the list's first row when playFirst is set. */
    private Activity openSearch(boolean playFirst) {
        MusicManager.saveMusicList(LocalListTest.tracks());
        View list = fragment(launch(MainActivity.class, null), LocalListFragment.class).getView();
        if (playFirst) {
            click(row(list, 0));
            // The tap starts PlayActivity, which is checked but not launched, so search opens over
            // the main activity.
            startedIntent(PlayActivity.class);
        }
        click(list.findViewById(R.id.tv_search));
        return launchStarted(SearchActivity.class);
    }

    private static void type(Activity activity, String query) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(query);
        // Idling lets any work the text change posted to the main looper run before the results
        // are read.
        idle();
    }

    /** Result names shown, then checks that one footer row follows them. */
    private static String results(View root) {
        StringBuilder names = new StringBuilder();
        int rows = rowCount(root);
        // The last row is the footer, so only the rows before it are results; with no results the
        // footer is the only row and the names are empty.
        for (int i = 0; i < rows - 1; i++) {
            names.append(text(row(root, i), R.id.tv_name)).append(' ');
        }
        assertNull(row(root, rows - 1).findViewById(R.id.tv_name));
        return names.toString().trim();
    }

    @Test
    public void typingFiltersByNameOrSingerBothWaysCaseSensitive() {
        Activity activity = openSearch(false);
        View root = activity.getWindow().getDecorView();

        type(activity, "Bo");
        assertEquals("Beta", results(root));
        // "Alpha live" contains the name Alpha, so a query longer than a name can still match it.
        type(activity, "Alpha live");
        assertEquals("Alpha", results(root));
        type(activity, "Cat and friends");
        assertEquals("Gamma", results(root));
        type(activity, "a");
        assertEquals("Alpha Beta Gamma", results(root));
        // "alpha" matches nothing, so matching keeps letter case; "a" above matched all three
        // names.
        type(activity, "alpha");
        assertEquals("", results(root));
        type(activity, "Ga");
        // Clearing the query shows no results rather than the whole list.
        type(activity, "");
        assertEquals("", results(root));
    }

    @Test
    public void tapAfterAListTapPlaysFilteredListMarkingThePickOnlyAndCancelLeaves() {
        Activity activity = openSearch(true);
        View root = activity.getWindow().getDecorView();
        type(activity, "Alpha Gamma");
        // "Alpha Gamma" leaves Alpha and Gamma, so row 1 is Gamma.
        click(row(root, 1));
        Intent intent = startedIntent(PlayActivity.class);
        assertEquals(1, intent.getIntExtra("position", -1));
        ArrayList<MusicBean> list = intent.getParcelableArrayListExtra("music_data");
        assertEquals(2, list.size());
        assertEquals("Gamma", list.get(1).getName());
        // Alpha still carries the flag from the list tap; the player shows Gamma alone as playing.
        PlayActivityTest.registerMedia(0);
        // registerMedia is called here because this class has no @Before that registers the
        // tracks.
        FragmentActivity player = (FragmentActivity) launch(PlayActivity.class, intent);
        View playlist = PlayActivityTest.playlist(player).getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, row(playlist, 0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, row(playlist, 1).findViewById(R.id.iv_play).getVisibility());

        // The cancel view on the search page finishes it.
        click(activity.findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
    }
}
