/*
 * Lets the user filter a music list passed in through the intent and start playback from the
 * results. Each text change in mEditText runs either search or clearSearchResult. search filters
 * musicList off the main thread and swaps the result into the adapter. clearSearchResult cancels
 * the pending search and empties the adapter. searchDisposable holds the one outstanding search
 * and is shared by both paths. Tapping a result hands the adapter's current list and the tapped
 * position to PlayActivity.
 */
package com.yz.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.music.R;
import com.yz.music.base.BaseActivity;
import com.yz.music.adapter.SearchAdapter;
import com.yz.music.entity.MusicBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.status_view)
    Space mStatusView;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The full list to search. It comes from the "music_data" extra that start puts into the
     * intent, and it is only read here.
     */
    private ArrayList<MusicBean> musicList;

    /**
     * Only the newest search may deliver results, and older ones are disposed through this handle.
     */
    private Disposable searchDisposable;
    private SearchAdapter adapter;
    /**
     * Inflated the first time it is needed and reused for every later search.
     */
    private View footerView;


    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_search;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The keyboard flags keep the soft keyboard shown and resize the window, so the result
        // list shrinks above the keyboard instead of being covered.
        immersionBar
                .statusBarView(mStatusView)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                .init();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Loaded before initRecyclerView. search reads this list, so it must be set before any
        // text is typed.
        musicList = getIntent().getParcelableArrayListExtra("music_data");

        initRecyclerView();

    }


    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        // The keyboard is hidden before leaving so that it does not stay open over the previous
        // screen.
        KeyboardUtils.hideSoftInput(mEditText);

        onBackPressed();
    }

    private void playMusic(int position) {

        // position indexes the adapter's current data, which after a search is the filtered list,
        // so PlayActivity gets that list rather than musicList. The cast needs the adapter data to
        // be an ArrayList, and the list built in search is one.
        PlayActivity.start(this, position, (ArrayList<MusicBean>) adapter.getData());

    }

    /**
     * 按歌名或歌手过滤音乐列表
     *   1. 开始新的搜索前，取消上一次尚未完成的搜索
     *   2. 在 io 线程过滤，然后在主线程更新 UI
     */
    private void search(String data) {

        if (searchDisposable != null) {
            searchDisposable.dispose();
        }

        searchDisposable = Observable
                .just(data)
                .map(new Function<String, List<MusicBean>>() {
                    @Override
                    public List<MusicBean> apply(String data) throws Exception {
                        List<MusicBean> filterList = new ArrayList<>();
                        for (MusicBean bean : musicList) {
                            String name = bean.getName();
                            String singer = bean.getSinger();
                            // Matching is case-sensitive and works both ways. The query "Jay"
                            // matches singer "Jay Chou" because the singer contains it. The query
                            // "Jay Chou live" also matches, because the query contains the singer.
                            if (name.contains(data)
                                    || data.contains(name)
                                    || singer.contains(data)
                                    || data.contains(singer)) {
                                filterList.add(bean);
                            }
                        }
                        return filterList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MusicBean>>() {
                    @Override
                    public void accept(List<MusicBean> musicBeans) throws Exception {
                        // setNewData replaces the previous results rather than appending to them.
                        adapter.setNewData(musicBeans);
                        addFooter();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    private void initRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        adapter = new SearchAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                playMusic(position);
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    @OnTextChanged(value = R.id.edit_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onEditTextWatcher(Editable editable) {
        // Empty text clears the results instead of searching, so no filter ever runs for an empty
        // query.
        if (!TextUtils.isEmpty(editable)) {
            search(editable.toString());
        } else {
            clearSearchResult();
        }
    }

    private void clearSearchResult() {
        // A search still running would otherwise fill the list again for the emptied field.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Notifying only when data was present avoids a full refresh of a list that is already
        // empty.
        if (!adapter.getData().isEmpty()) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void addFooter() {
        // The count check keeps repeated searches from adding the footer a second time.
        if (adapter.getFooterLayoutCount() == 0) {
            if (footerView == null) {
                footerView = LayoutInflater
                        .from(this)
                        .inflate(R.layout.footer_search, (ViewGroup) mRecyclerView.getParent(), false);
            }
            adapter.addFooterView(footerView);
        }
    }


    /**
     * The list travels as a parcelable extra under the key that initData reads back.
     */
    public static void start(Context context, ArrayList<MusicBean> musicList) {
        Intent starter = new Intent(context, SearchActivity.class);
        starter.putParcelableArrayListExtra("music_data", musicList);
        context.startActivity(starter);
    }
}
