/*
 * Shows the stored share list of dynamics in a recycler view and lets the user toggle praise on a
 * row. A click flips the bean and its label on the main thread. A background Completable then
 * saves the share list, mirrors the praise into the dynamic list, and adds or removes a copy in
 * the praise list before posting a PraiseEvent with id 1. loadData reads the share list on an io
 * thread and applies it on the main thread, and events with any id other than 1 rerun it.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.music.R;
import com.yz.music.base.BaseFragment;
import com.yz.music.activity.WebActivity;
import com.yz.music.adapter.ShareAdapter;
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

public class ShareFragment extends BaseFragment {
	@BindView(R.id.recycler_view) RecyclerView mRecyclerView;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private ShareAdapter adapter;
	private Disposable disposable;
	private View emptyView;

	/**
	 * Flips praise between 0 and 1 and moves the count with it. Praise 0 with 5 becomes praise 1
	 * with 6, and praise 1 with 6 becomes praise 0 with 5.
	 */
	private void togglePraise(final int position) {
		final List<MusicDynamicBean> data = adapter.getData();
		final MusicDynamicBean dynamicBean = data.get(position);
		final int praiseStatus = dynamicBean.getPraise() == 0 ? 1 : 0;
		dynamicBean.setPraise(praiseStatus);
		dynamicBean.setPraiseNum(praiseStatus == 1 ? dynamicBean.getPraiseNum() + 1 : dynamicBean.getPraiseNum() - 1);
		// The label is shown selected when praised. If the row has no bound view, the adapter
		// rebinds it instead.
		TextView textView = (TextView) adapter.getViewByPosition(position, R.id.tv_praise);
		if (null != textView) {
			textView.setSelected(praiseStatus == 1);
			textView.setText(String.valueOf(dynamicBean.getPraiseNum()));
		} else {
			adapter.notifyItemChanged(position);
		}

		final int beanId = dynamicBean.getId();
		final int praiseNum = dynamicBean.getPraiseNum();
		// Read here: the fragment may be detached when the action runs, and the date formatter is
		// not thread-safe.
		final String nickname = getString(R.string.user_nickname);
		final String date = TimeUtils.millis2String(System.currentTimeMillis(), dateFormat);
		Completable.fromAction(new Action() {
			@Override
			public void run() throws Exception {
				// data is the adapter's list, so saving it stores this row's flipped praise and
				// count.
				MusicManager.saveShareList(data);

				List<MusicDynamicBean> dynamicList = MusicManager.getDynamicList();
				int index = -1;
				for (int i = 0; i < dynamicList.size(); i++) {
					if (dynamicList.get(i).getId() == beanId) {
						index = i;
						break;
					}
				}
				// Only a dynamic with the same id is updated. If none matches, the dynamic list is
				// not written back.
				if (-1 != index) {
					dynamicList.get(index).setPraise(praiseStatus);
					dynamicList.get(index).setPraiseNum(praiseNum);

					MusicManager.saveDynamicList(dynamicList);
				}

				// Unpraising removes the matching entry from the praise list. Praising adds a
				// clone stamped with the user's nickname and the current date, so the share row
				// keeps its own author.
				if (praiseStatus != 1) {
					List<MusicDynamicBean> praiseList = MusicManager.getPraiseList();
					int praiseIndex = -1;
					for (int i = 0; i < praiseList.size(); i++) {
						if (praiseList.get(i).getId() == beanId) {
							praiseIndex = i;
							break;
						}
					}
					if (-1 != praiseIndex) {
						praiseList.remove(praiseIndex);
						MusicManager.savePraiseList(praiseList);
					}
				} else {
					MusicDynamicBean dynamicBean = data.get(position).clone();
					dynamicBean.setNickname(nickname);
					dynamicBean.setUserIcon(null);
					dynamicBean.setDate(date);
					MusicManager.addPraiseDynamic(dynamicBean);
				}

				// Id 1 makes PraiseFragment reload while this fragment skips the event.
				EventBus.getDefault().post(new PraiseEvent(1));
			}
		}).subscribeOn(Schedulers.io())
				.subscribe();
	}

	private void reloadOnEvent(int id) {
		// events posted by this fragment itself carry id 1
		if (1 == id) return;
		loadData();
	}

	public static ShareFragment newInstance() {
		return new ShareFragment();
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
		// initRecyclerView also starts the first load.
		initRecyclerView();
	}

	private void initRecyclerView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setHasFixedSize(true);

		adapter = new ShareAdapter();
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Opens the row's url in WebActivity. Rows without one do nothing on tap.
				String url = ShareFragment.this.adapter.getData().get(position).getUrl();
				if (!TextUtils.isEmpty(url)) {
					WebActivity.start(getContext(), url);
				}
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Among child views only the praise label reacts.
				int id = view.getId();
				if (id == R.id.tv_praise) {
					togglePraise(position);
				}
			}
		});
		adapter.bindToRecyclerView(mRecyclerView);

		loadData();
	}

	private void loadData() {
		// The subscription is stored so onDestroyView can dispose a load still in flight.
		disposable = Observable.create(new ObservableOnSubscribe<List<MusicDynamicBean>>() {
			@Override
			public void subscribe(ObservableEmitter<List<MusicDynamicBean>> emitter) throws Exception {
				emitter.onNext(MusicManager.getShareList());
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<MusicDynamicBean>>() {
					@Override
					public void accept(List<MusicDynamicBean> dynamicBeans) throws Exception {
						// The loaded list becomes the adapter's list, which togglePraise later
						// edits and saves whole.
						adapter.setNewData(dynamicBeans);

						if (dynamicBeans.isEmpty()) {
							showEmptyView();
						}
					}
				}, new Consumer<Throwable>() {
					// Errors while loading are swallowed and the list stays as it was.
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	private void showEmptyView() {
		if (null == emptyView) {
			// Built once with the no-share title and reused on later empty loads.
			emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_dynamic, (ViewGroup) mRecyclerView.getParent(), false);
			TextView textView = emptyView.findViewById(R.id.tv_title);
			textView.setText(R.string.no_share);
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
