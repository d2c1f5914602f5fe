/*
 * Shows the settings actions and keeps the cache-size label in step with the disk cache.
 * onViewClicked dispatches the four bound views by id. updateCacheSize runs once when the screen
 * opens and again after each cache clear.
 */
package com.yz.music.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yz.music.R;
import com.yz.music.base.BaseActivity;
import com.yz.music.entity.event.ClearLocalMusicEvent;
import com.yz.music.helper.MusicManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen. It shows the cache size in mTvCacheSize, clears the cache on tv_clear through
 * CacheDiskUtils, and empties MusicManager's list only after the user confirms the dialog.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.status_view)
    Space mStatusView;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;


    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(mStatusView).init();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Fills the label as soon as the screen opens.
        updateCacheSize();
    }

    @OnClick({R.id.iv_back, R.id.tv_about, R.id.tv_clear, R.id.tv_exit})
    public void onViewClicked(View view) {
        // All four ids are listed in @OnClick, so each case matches one bound view, and any other
        // id does nothing.
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_about:
                AboutActivity.start(this);
                break;
            case R.id.tv_clear:
                CacheDiskUtils.getInstance().clear();
                ToastUtils.showShort(R.string.clear_success);
                // Reading the size again after clear lets the label show the emptied cache right
                // away.
                updateCacheSize();
                break;
            case R.id.tv_exit:
                showClearDialog();
                break;
        }
    }

    private void updateCacheSize() {
        // byte2FitMemorySize turns the raw byte count into a string whose unit, such as KB or MB,
        // fits the size.
        String cacheSize = ConvertUtils.byte2FitMemorySize(CacheDiskUtils.getInstance().getCacheSize());
        mTvCacheSize.setText(cacheSize);
    }

    private void showClearDialog() {
        // The music list is touched only from the positive button. Cancelling leaves it intact.
        new AlertDialog.Builder(this)
                .setMessage(R.string.is_delete_local_music)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The list is emptied before ClearLocalMusicEvent is posted. Any handler
                        // of that event that reads MusicManager therefore already sees it empty.
                        MusicManager.clearMusicList();
                        // Posting on the default bus lets other screens react to the cleared list
                        // without this activity referencing them.
                        EventBus.getDefault().post(new ClearLocalMusicEvent());
                        ToastUtils.showShort(R.string.clear_success);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }


    /**
     * Starts the screen with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }
}
