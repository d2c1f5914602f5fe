/*
 * Shows the about screen. BaseActivity inflates the layout and binds the views, then this class
 * fits the status bar area with the bound Space and closes when the back icon is tapped; it loads
 * no data.
 */
package com.yz.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.music.R;
import com.yz.music.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.status_view)
    Space mStatusView;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_about;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // super has already created and initialized immersionBar, so it is non-null here; init
        // applies the status bar view.
        immersionBar.statusBarView(mStatusView).init();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
