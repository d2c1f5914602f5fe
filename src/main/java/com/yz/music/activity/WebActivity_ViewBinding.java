/*
 * Binds WebActivity's status spacer and root layout, and routes back-icon clicks to its
 * no-argument onViewClicked. unbind clears all three, and it throws if called twice.
 */
package com.yz.music.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.music.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View viewIvBack;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is absent from source or the view is not of the field's type,
    // so the layout must contain both.
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", Space.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mRoot = null;

    // The listener is removed because it captures the activity through target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
