/*
 * Shows a feed of music posts and lets the user like or share them. loadData reads the feed on an
 * io thread from MusicManager's cache, falling back to the bundled content.json asset, and hands
 * it to the adapter on the main thread. A like or share click updates the row's counts in place at
 * once. Then, on an io thread, it saves the feed, mirrors the change into the stored share and
 * like lists, and stores a dated copy of the post under the user's nickname. Each such action
 * posts an event with id 0, and onReceiveEvent reloads only for a non-zero id, so these events do
 * not reload the feed.
 */
package com.yz.music.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yz.music.R;
import com.yz.music.base.BaseFragment;
import com.yz.music.activity.WebActivity;
import com.yz.music.adapter.MusicDynamicAdapter;
import com.yz.music.entity.MusicDynamicBean;
import com.yz.music.entity.event.PraiseEvent;
import com.yz.music.entity.event.ShareEvent;
import com.yz.music.helper.GsonHelper;
import com.yz.music.helper.MusicManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 音乐
 */
public class MusicFragment extends BaseFragment {

    @BindView(R.id.status_view)
    Space mStatusView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private MusicDynamicAdapter adapter;
    /**
     * Held so onDestroyView can dispose a load still running; each loadData call replaces it.
     */
    private Disposable loadSubscription;
    /**
     * Dates stamped on shared and liked copies are formatted with this pattern in the default
     * locale, on the main thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.fragment_music;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(mStatusView).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initRecyclerView();
        // initRecyclerView must run before loadData, whose result is delivered to the adapter it
        // creates.
        loadData();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending load from reaching the adapter after the view is destroyed.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        super.onDestroyView();
    }

    /**
     * The parameter type is Object, so with EventBus's default event inheritance every posted
     * event arrives here; only PraiseEvent and ShareEvent get past the checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Object event) {
        int id;
        if (event instanceof PraiseEvent) {
            id = ((PraiseEvent) event).getId();
        } else if (event instanceof ShareEvent) {
            id = ((ShareEvent) event).getId();
        } else {
            return;
        }
        reloadOnEvent(id);
    }

    /**
     * method description: 重新加载
     *
     * @param id 标识(不为0时重新加载数据)
     */
    private void reloadOnEvent(int id) {
        // Example: this fragment's own PraiseEvent(0) and ShareEvent(0) stop here, while an event
        // with any other id, such as 7, reloads the feed.
        if (id != 0) {
            // 重新加载数据
            loadData();
        }
    }

    /**
     * method description: 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        adapter = new MusicDynamicAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String url = MusicFragment.this.adapter.getData().get(position).getUrl();
                // Rows whose url is null or empty ignore the click; any other row opens
                // WebActivity at its url.
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.start(getContext(), url);
                }
            }
        });

        // 设置子view的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildClick(view, position);
            }
        });

        // bindToRecyclerView, unlike setAdapter, also gives the adapter the RecyclerView that
        // getViewByPosition needs in share and togglePraise.
        adapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * method description: 子view点击事件
     */
    private void handleChildClick(View view, int position) {
        // Only the like and share views are handled; clicks on any other child view are ignored.
        switch (view.getId()) {
            case R.id.tv_praise:
                togglePraise(position);
                break;
            case R.id.tv_share:
                share(position);
                break;
        }
    }

    /**
     * method description: 分享
     */
    private void share(final int position) {
        final List<MusicDynamicBean> data = adapter.getData();
        MusicDynamicBean dynamic = data.get(position);
        // The count is raised on the same object the adapter shows, so the background save of data
        // writes the new value. Example: a share count of 4 becomes 5.
        dynamic.setShareNum(dynamic.getShareNum() + 1);
        TextView shareView = (TextView) adapter.getViewByPosition(position, R.id.tv_share);
        final int shareNum = dynamic.getShareNum();
        // getViewByPosition returns null when the row has no bound view; the row is then rebound
        // through the adapter instead of patched directly.
        if (shareView != null) {
            shareView.setText(String.valueOf(shareNum));
        } else {
            adapter.notifyItemChanged(position);
        }

        // The id and count are captured on the main thread, so the background action uses this
        // click's values. So are the nickname and date: the fragment may be detached by then, and
        // the date formatter is not thread-safe.
        final int id = dynamic.getId();
        final String nickname = getString(R.string.user_nickname);
        final String date = TimeUtils.millis2String(System.currentTimeMillis(), dateFormat);

        // The saving work runs on an io thread, and nothing comes back to the main thread.
        Completable
                .fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        // 更新数据到缓存中
                        MusicManager.saveDynamicList(data);

                        // 更新点赞列表中对应的数据
                        List<MusicDynamicBean> praiseList = MusicManager.getPraiseList();
                        // The loop has no break, so when several liked entries carry this id, only
                        // the last one gets the new share count.
                        int praiseIndex = -1;
                        for (int i = 0; i < praiseList.size(); i++) {
                            MusicDynamicBean praiseDynamic = praiseList.get(i);
                            // 记录对应位置
                            if (praiseDynamic.getId() == id) praiseIndex = i;
                        }
                        // Only a post that is already liked gets its share count updated; sharing
                        // adds nothing to the like list.
                        if (praiseIndex != -1) {
                            praiseList.get(praiseIndex).setShareNum(shareNum);
                            MusicManager.savePraiseList(praiseList);
                        }

                        // 更新分享列表中对应的数据
                        // The clone keeps nickname, icon and date changes off the item shown in
                        // the feed.
                        MusicDynamicBean clone = data.get(position).clone();
                        clone.setNickname(nickname);
                        clone.setUserIcon(null);
                        clone.setDate(date);

                        // tag:分享
                        MusicManager.addShareDynamic(clone);

                        ToastUtils.showShort(R.string.share_success);

                        // 发送事件
                        EventBus.getDefault().post(new ShareEvent(0));
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Flips the like flag of the post at position, adjusts its count, and then persists the change
     * in the background. Example: a flag of 0 with 5 likes becomes 1 with 6, and the next click
     * gives 0 and 5. Any non-zero flag counts as liked and flips to 0.
     */
    private void togglePraise(final int position) {
        final List<MusicDynamicBean> data = adapter.getData();
        MusicDynamicBean dynamic = data.get(position);
        dynamic.setPraise(dynamic.getPraise() == 0 ? 1 : 0);
        final int praiseState = dynamic.getPraise();
        dynamic.setPraiseNum(praiseState == 1 ? dynamic.getPraiseNum() + 1 : dynamic.getPraiseNum() - 1);
        TextView praiseView = (TextView) adapter.getViewByPosition(position, R.id.tv_praise);
        if (praiseView != null) {
            // Patched in place as in share: the selected state marks a like, and the text shows
            // the new count.
            praiseView.setSelected(praiseState == 1);
            praiseView.setText(String.valueOf(dynamic.getPraiseNum()));
        } else {
            adapter.notifyItemChanged(position);
        }

        // As in share, these values are fixed on the main thread before the background action
        // reads them.
        final int id = dynamic.getId();
        final int praiseNum = dynamic.getPraiseNum();
        final String nickname = getString(R.string.user_nickname);
        final String date = TimeUtils.millis2String(System.currentTimeMillis(), dateFormat);

        Completable
                .fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        // 更新数据到缓存中
                        MusicManager.saveDynamicList(data);

                        // 更新分享列表
                        List<MusicDynamicBean> shareList = MusicManager.getShareList();

                        // Unlike the like-list search below, this loop updates every shared copy
                        // with this id, because each share call adds its own copy.
                        boolean isUpdateShareList = false;
                        for (int i = 0; i < shareList.size(); i++) {
                            MusicDynamicBean shareDynamic = shareList.get(i);
                            // 更新点赞状态
                            if (shareDynamic.getId() == id) {
                                shareDynamic.setPraise(praiseState);
                                shareDynamic.setPraiseNum(praiseNum);
                                isUpdateShareList = true;
                            }
                        }
                        if (isUpdateShareList) {
                            // 也要更新分享列表
                            MusicManager.saveShareList(shareList);
                        }

                        // Unliking removes only the first stored like with this id; liking stores
                        // a new dated copy.
                        if (praiseState != 1) {
                            // 取消点赞, 从赞列表中移除
                            List<MusicDynamicBean> praiseList = MusicManager.getPraiseList();

                            int praiseIndex = -1;
                            for (int i = 0; i < praiseList.size(); i++) {
                                MusicDynamicBean praiseDynamic = praiseList.get(i);
                                if (praiseDynamic.getId() == id) {
                                    praiseIndex = i;
                                    break;
                                }
                            }
                            if (praiseIndex != -1) {
                                praiseList.remove(praiseIndex);
                                // 更新赞列表
                                MusicManager.savePraiseList(praiseList);
                            }
                        } else {
                            // 需要把当前的赞添加到缓存中
                            MusicDynamicBean clone = data.get(position).clone();
                            // The copy takes the nickname, the cleared icon and the date, so the
                            // post shown in the feed keeps its own values.
                            clone.setNickname(nickname);
                            clone.setUserIcon(null);
                            clone.setDate(date);

                            // tag:赞
                            MusicManager.addPraiseDynamic(clone);
                        }

                        // 发送事件
                        EventBus.getDefault().post(new PraiseEvent(0));
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * method description: 加载数据
     */
    private void loadData() {
        final Context context = getContext();
        // A detached fragment has no context, and then nothing loads.
        if (context == null) return;
        loadSubscription = Observable
                .just(context)
                .map(new Function<Context, List<MusicDynamicBean>>() {
                    @Override
                    public List<MusicDynamicBean> apply(Context context) throws Exception {
                        // 从缓存中加载，加载不到从assets加载content.json
                        List<MusicDynamicBean> dynamicList = MusicManager.getDynamicList();
                        // A non-empty cached feed is used as is; the asset is read only when the
                        // cache is empty.
                        if (!dynamicList.isEmpty()) return dynamicList;
                        StringBuilder stringBuilder = new StringBuilder();
                        AssetManager assetManager = context.getAssets();
                        // Lines are joined without separators, which JSON parsing does not need.
                        BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("content.json")));
                        String line;
                        while ((line = br.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        br.close();
                        String json = stringBuilder.toString();
                        if (TextUtils.isEmpty(json)) return null;
                        Gson gson = GsonHelper.getInstance().getGson();
                        // The TypeToken keeps the generic List<MusicDynamicBean> type, so Gson
                        // builds beans rather than maps.
                        dynamicList = gson.fromJson(json,
                                new TypeToken<List<MusicDynamicBean>>() {
                                }.getType());
                        // 并保存json到缓存
                        MusicManager.saveDynamicJson(json);
                        return dynamicList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MusicDynamicBean>>() {
                    @Override
                    public void accept(List<MusicDynamicBean> list) throws Exception {
                        // Replaces the adapter's whole data with the loaded list, so a reload
                        // after an event redraws every row.
                        adapter.setNewData(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
