/*
 * Connects SettingActivity's two display fields and four click targets, and releases them in
 * unbind. Back, about, clear and exit all forward to one onViewClicked(v), which dispatches on the
 * view's id. Adding a clickable view therefore needs a lookup here, a field for unbind, and a case
 * in the activity.
 */
package com.yz.music.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.music.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The four view fields exist only so that unbind can detach their listeners.
   */
  private View viewIvBack;

  private View viewTvAbout;

  private View viewTvClear;

  private View viewTvExit;

  /**
   * Throws if any of the six ids is missing from source, or if either field's view is not of the
   * expected type.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", Space.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
    viewTvAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onViewClicked'");
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    viewTvExit = view;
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
    // Nulling target first makes a repeated unbind throw rather than run twice.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mTvCacheSize = null;

    // Listeners are cleared because each one holds the activity through target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAbout.setOnClickListener(null);
    viewTvAbout = null;
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
  }
}
