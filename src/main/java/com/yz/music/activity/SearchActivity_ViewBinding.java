/*
 * Attaches SearchActivity's views and callbacks, and removes them again in unbind. Every change in
 * the edit text reaches onEditTextWatcher through a TextWatcher, and the cancel text calls
 * onViewClicked with no argument. A missing or mistyped view makes the constructor throw, and
 * unbind throws on a second call.
 */
package com.yz.music.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.music.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewEditText;

  /**
   * Kept so that unbind can remove the exact watcher instance it added.
   */
  private TextWatcher editTextWatcher;

  private View viewTvCancel;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", Space.class);
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'mEditText' and method 'onEditTextWatcher'");
    target.mEditText = Utils.castView(view, R.id.edit_text, "field 'mEditText'", EditText.class);
    viewEditText = view;
    // Only afterTextChanged forwards, and the other two callbacks are empty, so the activity sees
    // the final text once per edit.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onEditTextWatcher(s);
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel = view;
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
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mEditText = null;
    target.mRecyclerView = null;

    ((TextView) viewEditText).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    viewEditText = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
