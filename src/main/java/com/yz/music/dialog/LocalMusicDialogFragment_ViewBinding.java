/*
 * Connects LocalMusicDialogFragment's recycler view field to its view and releases it again;
 * unbind may run only once per binding.
 */
package com.yz.music.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.music.R;

public class LocalMusicDialogFragment_ViewBinding implements Unbinder {
  private LocalMusicDialogFragment target;

  @UiThread
  public LocalMusicDialogFragment_ViewBinding(LocalMusicDialogFragment target, View source) {
    this.target = target;

    // Throws if the layout has no recycler_view or that view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicDialogFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
