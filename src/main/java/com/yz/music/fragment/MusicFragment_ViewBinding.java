/*
 * Binds MusicFragment's status space and recycler view from an inflated root view, and clears
 * those fields again in unbind. The constructor runs on the UI thread after the layout exists.
 * unbind nulls the target first, so a second call throws instead of clearing twice.
 */
package com.yz.music.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.music.R;

public class MusicFragment_ViewBinding implements Unbinder {
	private MusicFragment target;

	@UiThread
	public MusicFragment_ViewBinding(MusicFragment target, View source) {
		this.target = target;

		target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", Space.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MusicFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mStatusView = null;
		target.mRecyclerView = null;
	}
}
