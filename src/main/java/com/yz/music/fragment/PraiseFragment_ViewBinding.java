/*
 * Assigns PraiseFragment's recycler view from the inflated root on the UI thread and clears it in
 * unbind. The lookup fails if the view is missing or of another type. A second unbind throws
 * because the target is already null.
 */
package com.yz.music.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.music.R;

public class PraiseFragment_ViewBinding implements Unbinder {
	private PraiseFragment target;

	@UiThread
	public PraiseFragment_ViewBinding(PraiseFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PraiseFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
	}
}
