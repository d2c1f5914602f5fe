/*
 * Robolectric tests of MainActivity's bottom tabs. Starting shows the local list, and each radio
 * button shows its tab's fragment while hiding the one shown before. Coming back to a tab shows
 * the same fragment instance again. The second test recreates the activity after opening the mine
 * tab, then checks that the fragment manager holds only the restored fragments and that the mine
 * tab is still the visible one.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.yz.music.activity.MainActivity;
import com.yz.music.fragment.LocalListFragment;
import com.yz.music.fragment.MineFragment;
import com.yz.music.fragment.MusicFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsLocalListAndTabsSwitch() {
        MainActivity activity = launch(MainActivity.class, null);
        Fragment local = fragment(activity, LocalListFragment.class);
        assertTrue(local.isVisible());

        click(activity.findViewById(R.id.rb_music));
        assertTrue(fragment(activity, MusicFragment.class).isVisible());
        assertTrue(local.isHidden());

        click(activity.findViewById(R.id.rb_mine));
        assertTrue(fragment(activity, MineFragment.class).isVisible());

        click(activity.findViewById(R.id.rb_list));
        // assertSame shows the list tab is shown again from the fragment created at start, not
        // from a new one.
        assertSame(local, fragment(activity, LocalListFragment.class));
        assertTrue(local.isVisible());
        assertFalse(fragment(activity, MineFragment.class).isVisible());
    }

    @Test
    public void recreatedActivityKeepsOneFragmentPerTab() {
        MainActivity activity = launch(MainActivity.class, null);
        click(activity.findViewById(R.id.rb_mine));
        // Recreation replaces the activity held by the first controller, so the reference is
        // fetched again from it after the looper idles.
        controllers.get(0).recreate();
        idle();
        activity = (MainActivity) controllers.get(0).get();
        // The list and mine tabs were opened: both restored, neither added again.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(fragment(activity, MineFragment.class).isVisible());
        assertFalse(fragment(activity, LocalListFragment.class).isVisible());
    }
}
