/*
 * Shows the saved local music list and lets the user play, search, swipe-delete and rescan it.
 * initData builds the RecyclerView and fills it from MusicManager.getMusicList(). A null or empty
 * list shows an empty view whose scan button asks for storage permission, then scans the device on
 * an io thread, saves the result and displays it. playingIndex records which row is flagged as
 * playing, and playing, deleting and the clear event each keep it in step with the list. A
 * ClearLocalMusicEvent, handled on the main thread, empties the list and shows the empty view.
 */
package com.yz.music.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yz.music.R;
import com.yz.music.base.BaseFragment;
import com.yz.music.activity.PlayActivity;
import com.yz.music.activity.SearchActivity;
import com.yz.music.adapter.MusicAdapter;
import com.yz.music.entity.MusicBean;
import com.yz.music.entity.event.ClearLocalMusicEvent;
import com.yz.music.helper.MusicManager;
import com.yz.music.helper.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 本地音乐
 */
public class LocalListFragment extends BaseFragment {

    @BindView(R.id.status_view)
    Space mStatusView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private MusicAdapter adapter;
    /**
     * Inflated by showEmptyView on its first call and reused on every later call.
     */
    private View emptyView;
    /**
     * Index of the row whose play flag is set, or -1 when none is; playMusic clears the old row's
     * flag through it, so it must follow every removal and clear.
     */
    private int playingIndex = -1;
    /**
     * Held so onDestroyView can dispose a scan still running; each scan replaces the previous
     * reference.
     */
    private Disposable loadSubscription;

    public static LocalListFragment newInstance() {
        return new LocalListFragment();
    }

    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.fragment_local_list;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(mStatusView).init();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initRecyclerView();
        // initRecyclerView must come first, because setMusicList and showEmptyView both use the
        // adapter it creates.
        setMusicList(MusicManager.getMusicList());
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a scan still in flight from calling setMusicList after the view is gone.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearLocalMusicEvent event) {
        // 移除所有数据
        if(!adapter.getData().isEmpty()) {
            // The data is cleared in place and the whole adapter refreshed; the empty check skips
            // the refresh when there is nothing to remove.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        // No row is playing after the clear, so the index must not keep pointing into the emptied
        // list.
        playingIndex = -1;
        showEmptyView();
    }

    @OnClick({R.id.tv_search, R.id.iv_play})
    public void onViewClicked(View view) {
        // The play button always starts from position 0, the first row; both actions show the
        // no_music toast instead when the list is empty.
        switch (view.getId()) {
            case R.id.tv_search:
                // 跳转到搜索界面
                searchMusic();
                break;
            case R.id.iv_play:
                // 播放音乐
                playMusic(0);
                break;
        }
    }

    /**
     * method description: 设置音乐列表
     */
    private void setMusicList(List<MusicBean> musicList) {
        // Null and empty lists both lead to the empty view; only a non-empty list is handed to the
        // adapter.
        if (musicList == null || musicList.isEmpty()) {
            showEmptyView();
        } else {
            adapter.setNewData(musicList);
        }
    }

    /**
     * method description: 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        adapter = new MusicAdapter();

        // 支持滑动删除
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Only swipes toward the start edge are allowed, so rows are dismissed by swiping left in
        // a left-to-right layout.
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START);
        adapter.enableSwipeItem();

        // 设置滑动监听
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // The swipe only opens the confirmation dialog; the row is removed and the list
                // saved only when the user confirms.
                confirmDelete(pos);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                // Fills the canvas behind the row with the primary color while it is being swiped.
                canvas.drawColor(ContextCompat.getColor(Utils.getApp(), R.color.colorPrimary));
            }

        });

        // 设置点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 播放音乐
                playMusic(position);
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * method description: 显示暂无数据提示View
     */
    private void showEmptyView() {
        if (emptyView == null) {
            // Inflated against the RecyclerView's parent for its layout parameters but not
            // attached here; setEmptyView places it.
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_music, (ViewGroup) mRecyclerView.getParent(), false);
            emptyView.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 申请权限, 扫描本地音乐
                    requestPermissionsAndScan();
                }
            });
        }
        // The adapter shows this view while its data is empty.
        adapter.setEmptyView(emptyView);
    }

    /**
     * method description: 打开搜索界面
     */
    private void searchMusic() {
        // Precondition: the adapter's data must be an ArrayList, because SearchActivity.start is
        // passed one; any other List type would fail this cast.
        ArrayList<MusicBean> musicList = (ArrayList<MusicBean>) adapter.getData();
        if (!musicList.isEmpty()) {
            SearchActivity.start(getContext(), musicList);
        } else {
            ToastUtils.showShort(R.string.no_music);
        }
    }

    /**
     * method description: 播放音乐
     *
     * @param position 播放position
     */
    private void playMusic(int position) {
        ArrayList<MusicBean> musicBeanList = (ArrayList<MusicBean>) adapter.getData();
        if (!musicBeanList.isEmpty()) {
            // 重置上一个播放位置
            if (playingIndex != -1) musicBeanList.get(playingIndex).setPlay(false);
            // Example: with row 2 playing and row 5 tapped, row 2's flag is cleared and row 5's
            // set, PlayActivity opens at 5, and playingIndex becomes 5; the full refresh redraws
            // both rows.
            musicBeanList.get(position).setPlay(true);
            PlayActivity.start(getContext(), position, musicBeanList);
            playingIndex = position;
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShort(R.string.no_music);
        }
    }

    /**
     * method description: 扫描本地音乐
     */
    private void loadLocalMusic() {
        final Context context = getContext();
        // A detached fragment has no context, and then no scan starts.
        if (context == null) return;
        loadSubscription = Observable.just(context)
                .map(new Function<Context, List<MusicBean>>() {
                    @Override
                    public List<MusicBean> apply(Context context) throws Exception {
                        // Runs on an io thread, so scanning and saving stay off the main thread;
                        // the list reaches setMusicList on the main thread.
                        List<MusicBean> musicList = MusicManager.scanLocalMusic(context);
                        MusicManager.saveMusicList(musicList);
                        return musicList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MusicBean>>() {
                    @Override
                    public void accept(List<MusicBean> musicList) throws Exception {
                        setMusicList(musicList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * method description: 请求权限并扫描
     */
    private void requestPermissionsAndScan() {
        // The scan runs only when every storage permission is granted; denial and never-ask-again
        // each show their own toast instead.
        PermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted() {
                loadLocalMusic();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedList) {
                ToastUtils.showShort(R.string.request_permissions_failure);
            }

            @Override
            public void onPermissionsNeverAskAgain(List<String> deniedList) {
                ToastUtils.showShort(R.string.need_to_go_to_the_settings);
            }
        }, new RxPermissions(this));
    }

    /**
     * method description: 删除选中
     * @param position 选中位置
     */
    private void confirmDelete(final int position) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.is_delete)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 删除后重新设置playingIndex
                        if (playingIndex != -1) {
                            // The index is fixed before the row is removed. Example: with row 3
                            // playing, deleting row 1 shifts it to 2, deleting row 3 clears it to
                            // -1, and deleting row 5 leaves it at 3.
                            if (playingIndex == position) {
                                playingIndex = -1;
                            } else if (playingIndex > position) {
                                playingIndex--;
                            }
                        }
                        adapter.remove(position);
                        List<MusicBean> musicList = adapter.getData();
                        // The stored list is rewritten from the adapter's data after every
                        // confirmed delete, so storage matches what is shown.
                        MusicManager.saveMusicList(musicList);
                        if (musicList.isEmpty()) {
                            showEmptyView();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 不删除, 刷新条目
                        adapter.notifyItemChanged(position);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside keeps the row too, so it is redrawn the same way.
                        adapter.notifyItemChanged(position);
                    }
                }).create().show();
    }
}
