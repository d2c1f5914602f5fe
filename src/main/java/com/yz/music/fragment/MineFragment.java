/*
 * Hosts the "mine" screen: a status-bar spacer, a settings button and two tabs paged by a
 * ViewPager. initData builds the share and praise fragments, takes their tab titles from the
 * tab_array resource in the same order, and passes both to TabPagerAdapter. setupWithViewPager
 * then creates one tab per page, labelled with those titles. The settings button opens
 * SettingActivity.
 */
package com.yz.music.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.music.R;
import com.yz.music.base.BaseFragment;
import com.yz.music.activity.SettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 我的
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.status_view)
    Space mStatusView;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(mStatusView).init();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ShareFragment.newInstance());
        fragments.add(PraiseFragment.newInstance());
        String[] titles = getResources().getStringArray(R.array.tab_array);
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.iv_setting)
    public void onViewClicked() {
        SettingActivity.start(getContext());
    }

    /**
     * Serves a fixed page list: getItem returns the instances made in initData rather than new
     * ones, and titles are read by the same position, so tab_array needs an entry for each of the
     * two pages.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] titles;

        private TabPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
