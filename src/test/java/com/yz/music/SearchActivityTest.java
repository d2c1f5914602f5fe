package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

    private Activity openSearch() {
        MusicManager.saveMusicList(LocalListTest.tracks());
        MainActivity main = launch(MainActivity.class, null);
        click(fragment(main, LocalListFragment.class).getView().findViewById(R.id.tv_search));
        return launchStarted(SearchActivity.class);
    }

    private static void type(Activity activity, String query) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(query);
        idle();
    }

    /** Result names shown, then checks that one footer row follows them. */
    private static String results(View root) {
        StringBuilder names = new StringBuilder();
        int rows = rowCount(root);
        for (int i = 0; i < rows - 1; i++) {
            names.append(text(row(root, i), R.id.tv_name)).append(' ');
        }
        assertNull(row(root, rows - 1).findViewById(R.id.tv_name));
        return names.toString().trim();
    }

    @Test
    public void typingFiltersByNameOrSingerBothWaysCaseSensitive() {
        Activity activity = openSearch();
        View root = activity.getWindow().getDecorView();

        type(activity, "Bo");
        assertEquals("Beta", results(root));
        type(activity, "Alpha live");
        assertEquals("Alpha", results(root));
        type(activity, "Cat and friends");
        assertEquals("Gamma", results(root));
        type(activity, "a");
        assertEquals("Alpha Beta Gamma", results(root));
        type(activity, "alpha");
        assertEquals("", results(root));
        type(activity, "Ga");
        type(activity, "");
        assertEquals("", results(root));
    }

    @Test
    public void tapPlaysFilteredListAndCancelLeaves() {
        Activity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        type(activity, "Ga");
        click(row(root, 0));
        Intent intent = startedIntent(PlayActivity.class);
        assertEquals(0, intent.getIntExtra("position", -1));
        ArrayList<MusicBean> list = intent.getParcelableArrayListExtra("music_data");
        assertEquals(1, list.size());
        assertEquals("Gamma", list.get(0).getName());

        click(activity.findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
    }
}
