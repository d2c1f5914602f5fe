/*
 * Base for the app's fragments, with setup spread over the fragment lifecycle. onCreate registers
 * with EventBus when asked, onCreateView inflates the subclass's layout and binds its views, and
 * onActivityCreated sets up ImmersionBar and then calls initData. Views are unbound in
 * onDestroyView, while EventBus and the bar are released only in onDestroy, matching where each
 * was set up. When a hidden fragment is shown again, initImmersionBar runs again, and the base
 * version builds the bar only if none exists yet.
 */
package com.yz.music.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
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
            immersionBar.keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (useImmersionBar()) {
            initImmersionBar();
        }
        // Runs after onCreateView, so bound views are ready for initData.
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses an inflater from the fragment's context rather than the one passed in; attachToRoot
        // is false, so the fragment manager attaches the view.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(savedInstanceState), container, false);
        // Each new view is bound again, which replaces the unbinder of the previous view.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, e.g. through MainActivity's show;
        // once the bar exists, the base initImmersionBar does nothing.
        if (!hidden && useImmersionBar()) {
            initImmersionBar();
        }
    }
}
