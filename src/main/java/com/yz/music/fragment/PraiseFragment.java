/*
 * Shows the stored list of praised dynamics in a recycler view and lets the user unpraise or share
 * a row. Each click changes the adapter's list and the row's view at once on the main thread. A
 * background Completable then writes the change into the praise, share and dynamic lists kept by
 * MusicManager and posts an event with id 2. loadData reads the praise list on an io thread and
 * applies it on the main thread. PraiseEvent or ShareEvent with any other id reruns that load, so
 * edits made on the share screen appear here.
 */
package com.yz.music.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.music.R;
import com.yz.music.base.BaseFragment;
import com.yz.music.activity.WebActivity;
import com.yz.music.adapter.MusicDynamicAdapter;
import com.yz.music.entity.MusicDynamicBean;
import com.yz.music.entity.event.PraiseEvent;
import com.yz.music.entity.event.ShareEvent;
import com.yz.music.helper.MusicManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PraiseFragment extends BaseFragment {
	@BindView(R.id.recycler_view) RecyclerView mRecyclerView;

	/**
	 * Gives the day-only stamp written on each shared copy.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private MusicDynamicAdapter adapter;
	private Disposable disposable;
	/**
	 * Inflated on first need and reused by later calls to showEmptyView.
	 */
	private View emptyView;

	/**
	 * Raises the row's share count by one, for example from 3 to 4. The new count goes into the
	 * bean, and into the visible label if the row is bound.
	 */
	private void shareItem(final int position) {
		final List<MusicDynamicBean> data = adapter.getData();
		final MusicDynamicBean dynamicBean = data.get(position);
		dynamicBean.setShareNum(dynamicBean.getShareNum() + 1);
		// getViewByPosition yields null when the row has no bound view, so the else branch asks
		// the adapter to rebind the row from the updated bean.
		TextView textView = (TextView) adapter.getViewByPosition(position, R.id.tv_share);
		if (null != textView) {
			textView.setText(String.valueOf(dynamicBean.getShareNum()));
		} else {
			adapter.notifyItemChanged(position);
		}

		final int beanId = dynamicBean.getId();
		final int shareNum = dynamicBean.getShareNum();
		// The copy, nickname and date are taken here too: the row may be gone and the fragment
		// detached when the action runs, and the date formatter is not thread-safe.
		final MusicDynamicBean shareCopy = dynamicBean.clone();
		final String nickname = getString(R.string.user_nickname);
		final String date = TimeUtils.millis2String(System.currentTimeMillis(), dateFormat);
		Completable.fromAction(new Action() {
			@Override
			public void run() throws Exception {
				// data is the adapter's own list, so the whole praise list is saved with the new
				// share count.
				MusicManager.savePraiseList(data);

				// Copies the new count into the dynamic with the same id. If no dynamic matches,
				// the dynamic list is not written back.
				List<MusicDynamicBean> dynamicList = MusicManager.getDynamicList();
				int index = -1;
				for (int i = 0; i < dynamicList.size(); i++) {
					if (dynamicList.get(i).getId() == beanId) {
						index = i;
						break;
					}
				}
				if (-1 != index) {
					MusicDynamicBean bean = dynamicList.get(index);
					bean.setShareNum(shareNum);
					MusicManager.saveDynamicList(dynamicList);
				}

				// The clone is restamped as the current user's share before it joins the share
				// list, while the praise row keeps its own author and date.
				shareCopy.setNickname(nickname);
				shareCopy.setUserIcon(null);
				shareCopy.setDate(date);
				MusicManager.addShareDynamic(shareCopy);

				ToastUtils.showShort(R.string.share_success);

				// Id 2 makes this fragment skip its own event, while ShareFragment, which ignores
				// only id 1, reloads.
				EventBus.getDefault().post(new ShareEvent(2));
			}
		}).subscribeOn(Schedulers.io())
				.subscribe();
	}

	/**
	 * Child clicks other than praise and share do nothing.
	 */
	private void handleChildClick(View source, int position) {
		switch (source.getId()) {
			case R.id.tv_praise:
				unpraiseItem(position);
				break;
			case R.id.tv_share:
				shareItem(position);
				break;
		}
	}

	/**
	 * Drops the row at once. Then, off the main thread, saves the shorter praise list and clears
	 * the praise mark in the share and dynamic lists, lowering the count by one wherever the same
	 * id is found.
	 */
	private void unpraiseItem(final int position) {
		List<MusicDynamicBean> data = adapter.getData();
		MusicDynamicBean bean = data.get(position);
		final int beanId = bean.getId();
		// The id was read first because after removal the position points to another row or past
		// the end.
		adapter.remove(position);
		// Removing the last row switches the adapter to the empty view.
		if (adapter.getData().isEmpty()) {
			showEmptyView();
		}

		final List<MusicDynamicBean> finalData = adapter.getData();
		Completable.fromAction(new Action() {
			@Override
			public void run() throws Exception {
				MusicManager.savePraiseList(finalData);

				List<MusicDynamicBean> shareList = MusicManager.getShareList();
				int index = -1;
				for (int i = 0; i < shareList.size(); i++) {
					if (shareList.get(i).getId() == beanId) {
						index = i;
						break;
					}
				}
				if (-1 != index) {
					MusicDynamicBean bean = shareList.get(index);
					bean.setPraise(0);
					// A count of 5 becomes 4 here, and the same change is made in the dynamic list
					// below.
					bean.setPraiseNum(bean.getPraiseNum() - 1);

					MusicManager.saveShareList(shareList);
				}

				List<MusicDynamicBean> dynamicList = MusicManager.getDynamicList();
				index = -1;
				for (int i = 0; i < dynamicList.size(); i++) {
					if (dynamicList.get(i).getId() == beanId) {
						index = i;
						break;
					}
				}
				if (-1 != index) {
					MusicDynamicBean bean = dynamicList.get(index);
					bean.setPraise(0);
					bean.setPraiseNum(bean.getPraiseNum() - 1);

					MusicManager.saveDynamicList(dynamicList);
				}

				EventBus.getDefault().post(new PraiseEvent(2));
			}
		}).subscribeOn(Schedulers.io())
				.subscribe();
	}

	private void reloadOnEvent(int id) {
		// events posted by this fragment itself carry id 2
		if (2 == id) return;
		loadData();
	}

	public static PraiseFragment newInstance() {
		return new PraiseFragment();
	}

	@Override
	protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
		return R.layout.recycler_view;
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	@Override
	protected boolean useImmersionBar() {
		return false;
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		initRecyclerView();
		loadData();
	}

	private void initRecyclerView() {
		// setHasFixedSize tells RecyclerView that item changes never resize the list itself, which
		// spares a full layout pass on each update.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setHasFixedSize(true);

		adapter = new MusicDynamicAdapter();
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Rows without a url open nothing, and the others open in WebActivity.
				String url = PraiseFragment.this.adapter.getData().get(position).getUrl();
				if (!TextUtils.isEmpty(url)) {
					WebActivity.start(getContext(), url);
				}
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				handleChildClick(view, position);
			}
		});
		// Binding the adapter to the recycler view is what lets getViewByPosition find row views
		// in shareItem.
		adapter.bindToRecyclerView(mRecyclerView);

		loadData();
	}

	private void loadData() {
		// Only the latest subscription is kept, and onDestroyView disposes it so a late result
		// does not touch a destroyed view.
		disposable = Observable.create(new ObservableOnSubscribe<List<MusicDynamicBean>>() {
			@Override
			public void subscribe(ObservableEmitter<List<MusicDynamicBean>> emitter) throws Exception {
				emitter.onNext(MusicManager.getPraiseList());
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<MusicDynamicBean>>() {
					@Override
					public void accept(List<MusicDynamicBean> dynamicBeans) throws Exception {
						// The loaded list becomes the adapter's list, which the click handlers
						// later edit and save whole.
						adapter.setNewData(dynamicBeans);

						if (dynamicBeans.isEmpty()) {
							showEmptyView();
						}
					}
				}, new Consumer<Throwable>() {
					// Load errors are dropped and the current rows stay as they were.
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	private void showEmptyView() {
		if (null == emptyView) {
			// Inflated against the recycler view's parent for layout params but not attached,
			// because the adapter places it.
			emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_dynamic, (ViewGroup) mRecyclerView.getParent(), false);
			TextView textView = emptyView.findViewById(R.id.tv_title);
			textView.setText(R.string.no_praise);
		}

		adapter.setEmptyView(emptyView);
	}

	@Override
	public void onDestroyView() {
		if (null != disposable) {
			disposable.dispose();
		}

		super.onDestroyView();
	}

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
}
