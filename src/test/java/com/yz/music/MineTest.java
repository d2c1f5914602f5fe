/*
 * Robolectric tests of the mine tab, whose share and praise pages read lists that MusicManager
 * stores as JSON; each test seeds those lists with FeedTest.entry strings before opening the tab.
 * Taps on a row's praise or share view are checked both on screen and in the stored dynamic, share
 * and praise lists, which the assertions expect to change together. One test holds io-scheduled
 * work in a TestScheduler until the activity is destroyed. The last test posts PraiseEvent and
 * ShareEvent through EventBus to see which pages reload.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.yz.music.activity.MainActivity;
import com.yz.music.activity.SettingActivity;
import com.yz.music.activity.WebActivity;
import com.yz.music.entity.MusicDynamicBean;
import com.yz.music.entity.event.PraiseEvent;
import com.yz.music.entity.event.ShareEvent;
import com.yz.music.fragment.PraiseFragment;
import com.yz.music.fragment.ShareFragment;
import com.yz.music.helper.MusicManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class MineTest extends AppTestBase {

    private MainActivity openMine() {
        MainActivity activity = launch(MainActivity.class, null);
        click(activity.findViewById(R.id.rb_mine));
        return activity;
    }

    /**
     * With an empty list the page's first row is its empty view, whose title says why the page is
     * empty.
     */
    private static String emptyTitle(View page) {
        return text(row(page, 0), R.id.tv_title);
    }

    /** The first entry's name in a page's list; the page may be hidden, so read from its adapter. */
    private static String firstSong(View page) {
        RecyclerView recyclerView = page.findViewById(R.id.recycler_view);
        // getData returns the adapter's backing list, so this works even when no row is laid out;
        // null means the page's list is empty.
        List<?> data = ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).getData();
        return data.isEmpty() ? null : ((MusicDynamicBean) data.get(0)).getName();
    }

    @Test
    public void mineShowsShareAndPraisePagesAndOpensSettings() {
        MainActivity activity = openMine();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The two tab labels come from the tab_array resource, in order.
        String[] titles = activity.getResources().getStringArray(R.array.tab_array);
        assertEquals(2, tabs.getTabCount());
        assertEquals(titles[0], tabs.getTabAt(0).getText());
        assertEquals(titles[1], tabs.getTabAt(1).getText());
        assertEquals(string(R.string.no_share), emptyTitle(fragment(activity, ShareFragment.class).getView()));
        assertEquals(string(R.string.no_praise), emptyTitle(fragment(activity, PraiseFragment.class).getView()));

        click(activity.findViewById(R.id.iv_setting));
        startedIntent(SettingActivity.class);
    }

    @Test
    public void sharePageTogglesPraiseIntoFeedAndPraiseList() {
        // The same entry with id 5 is seeded as both the feed's dynamic list and the share list,
        // so one praise tap can be checked in both.
        MusicManager.saveDynamicJson("[" + FeedTest.entry(5, 0, 10, 1) + "]");
        MusicManager.saveShareJson("[" + FeedTest.entry(5, 0, 10, 1) + "]");
        View page = fragment(openMine(), ShareFragment.class).getView();
        View row = row(page, 0);
        assertEquals("Song5", text(row, R.id.tv_name));
        assertEquals(string(R.string.browse_num, 7), text(row, R.id.tv_browse));

        // A praise tap here updates three stores: the share entry's praise flag becomes 1, the
        // feed entry's count goes from 10 to 11, and entry 5 is added to the praise list.
        click(row.findViewById(R.id.tv_praise));
        assertTrue(row.findViewById(R.id.tv_praise).isSelected());
        assertEquals("11", text(row, R.id.tv_praise));
        assertEquals(1, MusicManager.getShareList().get(0).getPraise());
        assertEquals(11, MusicManager.getDynamicList().get(0).getPraiseNum());
        assertEquals(5, MusicManager.getPraiseList().get(0).getId());

        // A second tap undoes the first: the feed count falls back to 10 and entry 5 leaves the
        // praise list.
        click(row(page, 0).findViewById(R.id.tv_praise));
        assertEquals(10, MusicManager.getDynamicList().get(0).getPraiseNum());
        assertTrue(MusicManager.getPraiseList().isEmpty());

        // Tapping the row itself, rather than one of its views, opens WebActivity with the entry's
        // url as the url extra.
        click(row(page, 0));
        assertEquals("https://www.example.com/5", startedIntent(WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void shareAndPraiseFinishAfterMineIsLeft() {
        MusicManager.saveShareJson("[" + FeedTest.entry(5, 0, 10, 1) + "]");
        MusicManager.savePraiseJson("[" + FeedTest.entry(6, 1, 2, 0) + "]");
        MainActivity activity = openMine();
        // Swapping the io scheduler only after the tab is open means that work the two taps below
        // schedule on Schedulers.io() waits in io until triggerActions, which runs it after the
        // controller has paused, stopped and destroyed the activity.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        click(row(fragment(activity, PraiseFragment.class).getView(), 0).findViewById(R.id.tv_share));
        click(row(fragment(activity, ShareFragment.class).getView(), 0).findViewById(R.id.tv_praise));
        controllers.get(0).pause().stop().destroy();
        io.triggerActions();
        // Idling then runs whatever the finished io work posted back to the main looper, such as
        // the toast.
        idle();
        // The praise page's share ends with its toast, the share page's praise with the user's entry.
        assertEquals(string(R.string.share_success), lastToast());
        assertEquals(string(R.string.user_nickname), MusicManager.getPraiseList().get(0).getNickname());
    }

    @Test
    public void praisePageUnpraisesAndShares() {
        MusicManager.saveDynamicJson("[" + FeedTest.entry(5, 1, 10, 1) + "]");
        MusicManager.saveShareJson("[" + FeedTest.entry(5, 1, 10, 1) + "]");
        // Entry 5 is seeded in all three lists as praised, and the praise page also lists entry 6,
        // which is shared from row 1 before entry 5 is unpraised from row 0.
        MusicManager.savePraiseJson("[" + FeedTest.entry(5, 1, 10, 1) + "," + FeedTest.entry(6, 1, 2, 0) + "]");
        View page = fragment(openMine(), PraiseFragment.class).getView();

        // Sharing entry 6 shows a share count of 1 and puts entry 6 ahead of entry 5 in the share
        // list, which is why entry 5 is read at index 1 below.
        click(row(page, 1).findViewById(R.id.tv_share));
        assertEquals("1", text(row(page, 1), R.id.tv_share));
        assertEquals(6, MusicManager.getShareList().get(0).getId());
        assertEquals(1, MusicManager.getPraiseList().get(1).getShareNum());
        assertEquals(string(R.string.share_success), lastToast());

        // Unpraising entry 5 removes its row, leaving Song6 alone. It also lowers entry 5's count
        // from 10 to 9 in both the share and dynamic lists and clears its praise flag.
        click(row(page, 0).findViewById(R.id.tv_praise));
        assertEquals(1, rowCount(page));
        assertEquals("Song6", text(row(page, 0), R.id.tv_name));
        assertEquals(1, MusicManager.getPraiseList().size());
        assertEquals(9, MusicManager.getShareList().get(1).getPraiseNum());
        assertEquals(0, MusicManager.getShareList().get(1).getPraise());
        assertEquals(9, MusicManager.getDynamicList().get(0).getPraiseNum());
        assertFalse(MusicManager.getDynamicList().get(0).getPraise() == 1);

        // Unpraising the last row empties the list, so the page's first row becomes the empty
        // view.
        click(row(page, 0).findViewById(R.id.tv_praise));
        assertEquals(string(R.string.no_praise), emptyTitle(page));
    }

    @Test
    public void eventsReloadEveryPageButTheSender() {
        MainActivity activity = openMine();
        // The feed page sits under another tab, which is why firstSong reads adapters rather than
        // laid-out rows.
        View feed = FeedTest.feed(activity);
        View share = fragment(activity, ShareFragment.class).getView();
        View praise = fragment(activity, PraiseFragment.class).getView();
        // Each event's argument marks the page that sent it: the assertions expect 0 to skip the
        // feed, 1 the share page and 2 the praise page.
        Object[] events = {new PraiseEvent(0), new ShareEvent(1), new PraiseEvent(2)};
        for (int id = 0; id < 3; id++) {
            // Each round stores a fresh one-entry list with id 10, 11 or 12 in all three stores. A
            // page that reloads then shows that round's song, while one that does not keeps an
            // older one.
            String json = "[" + FeedTest.entry(10 + id, 0, 1, 1) + "]";
            MusicManager.saveDynamicJson(json);
            MusicManager.saveShareJson(json);
            MusicManager.savePraiseJson(json);
            EventBus.getDefault().post(events[id]);
            idle();
            String song = "Song" + (10 + id);
            // For example, in round 0 the feed must not show Song10, while the share and praise
            // pages must.
            assertEquals(id != 0, song.equals(firstSong(feed)));
            assertEquals(id != 1, song.equals(firstSong(share)));
            assertEquals(id != 2, song.equals(firstSong(praise)));
        }
    }
}
