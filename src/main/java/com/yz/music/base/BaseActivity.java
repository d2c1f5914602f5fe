/*
 * Base for the app's activities. onCreate locks portrait, inflates the subclass's layout, binds
 * its views with ButterKnife, sets up the status bar through ImmersionBar and registers with
 * EventBus if asked. It calls initData last, so subclasses can use bound views and immersionBar
 * there. onDestroy undoes the binding, the bar and the EventBus registration.
 */
package com.yz.music.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.InflateException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    protected final String tag = getClass().getSimpleName();
    protected ImmersionBar immersionBar;
    private Unbinder unbinder;

    protected abstract int getLayoutResId(@Nullable Bundle savedInstanceState);

    protected boolean useImmersionBar() {
        return true;
    }

    protected void initImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.init();
        }
    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            int layoutResID = getLayoutResId(savedInstanceState);
            // A subclass that returns 0 gets no content view and no binding.
            if (layoutResID != 0) {
                setContentView(layoutResID);
                unbinder = ButterKnife.bind(this);
            }
        } catch (Exception e) {
            // Inflate errors are rethrown; any other failure during layout setup is only printed
            // and onCreate carries on.
            if (e instanceof InflateException) {
                throw e;
            }
            e.printStackTrace();
        }
        if (useImmersionBar()) {
            initImmersionBar();
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinder.EMPTY stands for no binding and has nothing to undo.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        this.unbinder = null;
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // useEventBus must return the same value here as in onCreate, or unregister runs without a
        // matching register.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
