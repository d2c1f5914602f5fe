/*
 * Hosts three tab fragments in one container and switches between them from a radio group.
 * initData sets up the fragment array and the checked-change listener, takes the support
 * FragmentManager and then opens tab 0. switchFragment hides the tab in currentIndex and adds or
 * shows the requested one in a single transaction, so one tab is visible after each switch.
 */
package com.yz.music.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.yz.music.R;
import com.yz.music.base.BaseActivity;
import com.yz.music.fragment.LocalListFragment;
import com.yz.music.fragment.MineFragment;
import com.yz.music.fragment.MusicFragment;

public class MainActivity extends BaseActivity {

    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    /**
     * -1 means no tab has been shown yet, so the first switch hides nothing.
     */
    private int currentIndex = -1;

    // Hides the current tab's fragment and shows the requested one, creating it on first use.
    private void switchFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentIndex >= 0 && fragments[currentIndex] != null) {
            transaction.hide(fragments[currentIndex]);
        }
        // Each tab fragment is created and added only once, tagged with its position, so one that
        // the FragmentManager restores after a recreation is reused. After that it is hidden and
        // shown, so its state survives tab changes.
        if (fragments[position] == null) {
            fragments[position] = fragmentManager.findFragmentByTag(String.valueOf(position));
        }
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = LocalListFragment.newInstance();
                    break;
                case 1:
                    fragments[position] = MusicFragment.newInstance();
                    break;
                case 2:
                    fragments[position] = MineFragment.newInstance();
                    break;
                default:
                    break;
            }
            transaction.add(R.id.frame_layout, fragments[position], String.valueOf(position));
        } else {
            transaction.show(fragments[position]);
        }
        // commit is asynchronous; the change is applied when the main thread next runs pending
        // transactions.
        transaction.commit();
        currentIndex = position;
    }

    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Three slots, matching positions 0 to 2 in switchFragment.
        fragments = new Fragment[3];
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_list:
                        switchFragment(0);
                        break;
                    case R.id.rb_music:
                        switchFragment(1);
                        break;
                    case R.id.rb_mine:
                        switchFragment(2);
                        break;
                    default:
                        break;
                }
            }
        });
        // Must be set before switchFragment runs; the listener only fires on later checks, so it
        // is safe to register it first.
        fragmentManager = getSupportFragmentManager();
        // Shows the list tab at startup without going through the radio listener.
        switchFragment(0);
    }
}
