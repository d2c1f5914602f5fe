/*
 * Connects LocalListFragment to its layout. The constructor finds the recycler and status views by
 * id and assigns them to the fragment's fields, then routes clicks on the search and play views to
 * onViewClicked through debouncing listeners. unbind reverses this by nulling the fields and
 * removing the listeners; it may run only once, because a second call throws
 * IllegalStateException.
 */
package com.yz.music.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.music.R;

public class LocalListFragment_ViewBinding implements Unbinder {
  private LocalListFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewSearch;

  private View viewPlay;

  @UiThread
  public LocalListFragment_ViewBinding(final LocalListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so such a layout change fails here at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", Space.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'onViewClicked'");
    viewPlay = view;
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
    LocalListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mStatusView = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
  }
}
