/*
 * Wires PlayActivity's views to its fields and click handler in the constructor, and undoes that
 * wiring in unbind. The constructor looks up each id inside source, and a lookup throws if the
 * view is absent or of the wrong type. All seven clickable views forward to the same
 * target.onViewClicked(v), so PlayActivity must tell them apart by the view's id. Each clickable
 * view is kept in a field here, even when the activity holds no field for it, so that unbind can
 * detach every listener. unbind may run only once.
 */
package com.yz.music.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.music.R;

public class PlayActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  private PlayActivity target;

  /**
   * Held only so unbind can remove its click listener, because the activity keeps no field for
   * this view.
   */
  private View viewIvBack;

  private View viewIvBottomSheet;

  private View viewIvPlay;

  private View viewIvLoop;

  private View viewIvLoopOne;

  private View viewIvLast;

  private View viewIvNext;

  /**
   * Must run on the main thread, with source already containing every id looked up below.
   */
  @UiThread
  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", Space.class);
    target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
    target.mTvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'mTvSinger'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    // The play, single-loop and loop icons are both stored in activity fields and clickable. Each
    // is found once as a plain View, cast for the field, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    viewIvPlay = view;
    // The debouncing listener filters rapid repeated clicks before forwarding them to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_loop_one, "field 'mIvLoopOne' and method 'onViewClicked'");
    target.mIvLoopOne = Utils.castView(view, R.id.iv_loop_one, "field 'mIvLoopOne'", ImageView.class);
    viewIvLoopOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_loop, "field 'mIvLoop' and method 'onViewClicked'");
    target.mIvLoop = Utils.castView(view, R.id.iv_loop, "field 'mIvLoop'", ImageView.class);
    viewIvLoop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back, previous, next and bottom-sheet icons only take clicks; no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_last, "method 'onViewClicked'");
    viewIvLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_sheet, "method 'onViewClicked'");
    viewIvBottomSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind call throw
    // instead of clearing twice.
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mTvMusicName = null;
    target.mTvSinger = null;
    target.mProgressBar = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;
    target.mIvPlay = null;
    target.mIvLoopOne = null;
    target.mIvLoop = null;

    // Listeners are removed before the view references are dropped, because each listener captures
    // the activity.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvLoopOne.setOnClickListener(null);
    viewIvLoopOne = null;
    viewIvLoop.setOnClickListener(null);
    viewIvLoop = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvLast.setOnClickListener(null);
    viewIvLast = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewIvBottomSheet.setOnClickListener(null);
    viewIvBottomSheet = null;
  }
}
