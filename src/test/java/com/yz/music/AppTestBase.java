/*
 * Base for the app's Robolectric UI tests: it launches activities, taps views and lets the main
 * looper run, then reads back text, toasts, dialogs, fragments and RecyclerView rows. The
 * controllers list is the state shared between launch and tearDownApp. A test may replace the io
 * scheduler handler partway through, because the reset after each test undoes whatever is
 * installed.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric: the io scheduler's work runs on the calling thread, the
 * preferences start empty, and every activity a test opens is destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Holds each controller in launch order. A test may also drive a controller itself, which is
     * why teardown checks whether the activity is already destroyed.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() {
        // Subscriptions on Schedulers.io() run synchronously inside the click or launch that
        // starts them, so a test can assert right after.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Runs before any activity starts, so data saved by one test cannot reach the next test's
        // first launch.
        SPUtils.getInstance().clear(true);
    }

    @After
    public void tearDownApp() {
        // Goes backwards so the newest activity is torn down first. Skipping destroyed ones avoids
        // taking an activity through the lifecycle twice.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
        // Restores RxJava's default schedulers, including a handler a test installed after
        // setUpApp.
        RxJavaPlugins.reset();
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible. A
        // null intent is allowed.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        // Lets work the activity posted while starting run before it is returned.
        idle();
        return controller.get();
    }

    /** The intent that the app last asked to start an activity with, checked to name expected. */
    protected static Intent startedIntent(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call gives
        // the next one and a later check cannot see it again.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the activity that the app last asked to start. */
    protected Activity launchStarted(Class<? extends Activity> expected) {
        return launch(expected, startedIntent(expected));
    }

    protected static void idle() {
        // Runs main-looper tasks that fall due within the next 50 ms of fake time. Tasks posted
        // with a longer delay stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void click(View view) {
        view.performClick();
        // The click listener runs synchronously; idling then runs anything it posted.
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null when no toast has been shown since the last ShadowToast reset. Otherwise the
        // text is read from the message view of the most recent toast.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Checks the open dialog's message and presses one of its buttons. */
    protected static void answerDialog(int messageId, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read from the displayed view, so the check covers what the user sees.
        assertEquals(string(messageId), text(dialog.getWindow().getDecorView(), android.R.id.message));
        click(dialog.getButton(button));
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Searches top-level fragments and one level of their child fragments, in manager order.
        // Deeper nesting is not searched, and no match returns null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (F) fragment;
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return (F) child;
            }
        }
        return null;
    }

    protected static View row(View root, int position) {
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        // Scrolling first makes the RecyclerView bind a holder for an off-screen position, and
        // idling lets the layout pass run. A position that still has no holder gives null.
        recyclerView.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static int rowCount(View root) {
        // Counts adapter items rather than laid-out children, so rows off screen are included.
        return ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }
}
