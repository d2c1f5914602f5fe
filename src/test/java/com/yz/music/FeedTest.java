/*
 * Tests the music feed tab of MainActivity. The tests cover where the feed comes from when nothing
 * is saved and when JSON was saved, how rows show it, and how tapping praise and share updates the
 * counts. They also cover how those taps change the share and praise lists kept by MusicManager.
 * Each test seeds MusicManager's stored JSON before launching, since the feed reads it at start.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.yz.music.activity.MainActivity;
import com.yz.music.activity.WebActivity;
import com.yz.music.entity.MusicDynamicBean;
import com.yz.music.fragment.MusicFragment;
import com.yz.music.helper.MusicManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FeedTest extends AppTestBase {

    /**
     * Builds one feed entry's JSON from its id. For example, entry(5, 0, 10, 1) has nickname N5,
     * name Song5, singer S5, praise 0, praiseNum 10 and shareNum 1. browseNum is always 7, and no
     * userIcon or date is set.
     */
    static String entry(int id, int praise, int praiseNum, int shareNum) {
        return "{\"id\":" + id + ",\"nickname\":\"N" + id + "\",\"name\":\"Song" + id + "\",\"singer\":\"S"
                + id + "\",\"praise\":" + praise + ",\"praiseNum\":" + praiseNum + ",\"shareNum\":" + shareNum
                + ",\"browseNum\":7,\"url\":\"https://www.example.com/" + id + "\"}";
    }

    static String today() {
        // Uses the same yyyy-MM-dd pattern as the dates the tests expect on newly added share and
        // praise entries.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    static View feed(MainActivity activity) {
        // Tapping rb_music must happen before the lookup, because the search finds only fragments
        // already added.
        click(activity.findViewById(R.id.rb_music));
        return fragment(activity, MusicFragment.class).getView();
    }

    @Test
    public void feedFromAssetsIsCachedAndShown() {
        View feed = feed(launch(MainActivity.class, null));

        // Nothing was saved, so three entries come from the default source. MusicManager then also
        // reports three, which shows that loading them stored them.
        assertEquals(3, rowCount(feed));
        assertEquals(3, MusicManager.getDynamicList().size());
        View first = row(feed, 0);
        assertEquals("小雨", text(first, R.id.tv_nickname));
        assertEquals("2018-06-01", text(first, R.id.tv_date));
        assertEquals("晴天", text(first, R.id.tv_name));
        assertEquals("周杰伦", text(first, R.id.tv_singer));
        assertEquals("12", text(first, R.id.tv_praise));
        assertEquals("3", text(first, R.id.tv_share));
        assertFalse(first.findViewById(R.id.tv_praise).isSelected());
        // Row 1's entry is already praised, so its praise view is selected, unlike row 0's.
        assertTrue(row(feed, 1).findViewById(R.id.tv_praise).isSelected());
        assertEquals(string(R.string.user_nickname), text(row(feed, 2), R.id.tv_nickname));

        ImageView icon = first.findViewById(R.id.iv_user_icon);
        // The icon loads asynchronously, so this idles up to 100 times (5 s of fake time) until a
        // drawable appears.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull(icon.getDrawable());

        // Tapping row 2 is expected to start nothing. Tapping row 0 opens WebActivity with the
        // entry's link as the url extra.
        click(row(feed, 2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(row(feed, 0));
        assertEquals("https://www.example.com/music/101", startedIntent(WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void cachedFeedIsShownInsteadOfAssets() {
        // A saved feed takes precedence: only its one entry is shown, not the three default ones.
        MusicManager.saveDynamicJson("[" + entry(5, 0, 1, 1) + "]");
        View feed = feed(launch(MainActivity.class, null));
        assertEquals(1, rowCount(feed));
        assertEquals("Song5", text(row(feed, 0), R.id.tv_name));
    }

    @Test
    public void praiseFlipsStateAndMirrorsIntoShareAndPraiseLists() {
        MusicManager.saveDynamicJson("[" + entry(5, 0, 10, 1) + "]");
        // Entry 5 appears twice in the share list (indices 0 and 2) and entry 6 once. The praise
        // list holds only 6, already praised.
        MusicManager.saveShareJson("[" + entry(5, 0, 10, 1) + "," + entry(6, 0, 3, 1) + "," + entry(5, 0, 10, 1) + "]");
        MusicManager.savePraiseJson("[" + entry(6, 1, 3, 1) + "]");
        View praise = row(feed(launch(MainActivity.class, null)), 0).findViewById(R.id.tv_praise);

        // The first tap turns praise on and raises 10 to 11 in the view and the feed. Both copies
        // of entry 5 in the share list change as well, while entry 6 at index 1 does not.
        click(praise);
        assertTrue(praise.isSelected());
        assertEquals("11", text(praise, R.id.tv_praise));
        assertEquals(11, MusicManager.getDynamicList().get(0).getPraiseNum());
        List<MusicDynamicBean> shares = MusicManager.getShareList();
        assertEquals(1, shares.get(0).getPraise());
        assertEquals(11, shares.get(2).getPraiseNum());
        assertEquals(0, shares.get(1).getPraise());
        // A new entry for 5 is added to the praise list ahead of 6. It carries the user_nickname
        // string, no icon and today's date.
        List<MusicDynamicBean> praises = MusicManager.getPraiseList();
        assertEquals(2, praises.size());
        assertEquals(5, praises.get(0).getId());
        assertEquals(string(R.string.user_nickname), praises.get(0).getNickname());
        assertNull(praises.get(0).getUserIcon());
        assertEquals(today(), praises.get(0).getDate());

        // The second tap undoes everything: the count returns to 10 and praise to 0. Entry 5
        // leaves the praise list, so only 6 remains.
        click(praise);
        assertFalse(praise.isSelected());
        assertEquals("10", text(praise, R.id.tv_praise));
        assertEquals(0, MusicManager.getDynamicList().get(0).getPraise());
        assertEquals(10, MusicManager.getShareList().get(2).getPraiseNum());
        assertEquals(6, MusicManager.getPraiseList().get(0).getId());
        assertEquals(1, MusicManager.getPraiseList().size());
    }

    @Test
    public void shareCountsSavesAndAddsShareEntryOnTop() {
        // Entry 5 is in the feed and the praise list, while the share list starts with only entry
        // 6.
        MusicManager.saveDynamicJson("[" + entry(5, 1, 10, 1) + "]");
        MusicManager.saveShareJson("[" + entry(6, 0, 3, 1) + "]");
        MusicManager.savePraiseJson("[" + entry(5, 1, 10, 1) + "]");
        View share = row(feed(launch(MainActivity.class, null)), 0).findViewById(R.id.tv_share);

        // One share tap raises shareNum from 1 to 2 in the feed and in the praise list's copy. It
        // also puts a new entry for 5, with the user's nickname and today's date, at the top of
        // the share list, then toasts share_success.
        click(share);
        assertEquals("2", text(share, R.id.tv_share));
        assertEquals(2, MusicManager.getDynamicList().get(0).getShareNum());
        assertEquals(2, MusicManager.getPraiseList().get(0).getShareNum());
        List<MusicDynamicBean> shares = MusicManager.getShareList();
        assertEquals(2, shares.size());
        assertEquals(5, shares.get(0).getId());
        assertEquals(string(R.string.user_nickname), shares.get(0).getNickname());
        assertEquals(today(), shares.get(0).getDate());
        assertEquals(string(R.string.share_success), lastToast());
    }

    @Test
    public void shareAndPraiseFinishAfterTheFeedIsLeft() {
        MusicManager.saveDynamicJson("[" + entry(5, 0, 10, 1) + "]");
        View row = row(feed(launch(MainActivity.class, null)), 0);
        // Replaces setUpApp's synchronous scheduler, so the two clicks below only queue their
        // background work.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        click(row.findViewById(R.id.tv_share));
        click(row.findViewById(R.id.tv_praise));
        // The activity is destroyed before that work runs. triggerActions then runs it, and both
        // new entries are still expected to be saved. tearDownApp later skips this controller
        // because it is already destroyed.
        controllers.get(0).pause().stop().destroy();
        io.triggerActions();
        assertEquals(string(R.string.user_nickname), MusicManager.getShareList().get(0).getNickname());
        assertEquals(today(), MusicManager.getPraiseList().get(0).getDate());
    }
}
