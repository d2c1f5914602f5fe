package com.yz.music;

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
        assertSame(local, fragment(activity, LocalListFragment.class));
        assertTrue(local.isVisible());
        assertFalse(fragment(activity, MineFragment.class).isVisible());
    }
}
