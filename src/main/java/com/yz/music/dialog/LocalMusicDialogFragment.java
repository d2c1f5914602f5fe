/*
 * Shows a list of local tracks in a dialog anchored to the bottom of the screen and reports which
 * row the user picks. newInstance stores the list in the fragment arguments. onViewCreated binds
 * the views and builds the list from those arguments, and onActivityCreated sizes the dialog
 * window. A tap calls the select listener with the row position and then closes the dialog.
 */
package com.yz.music.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.music.R;
import com.yz.music.adapter.MusicAdapter;
import com.yz.music.entity.MusicBean;

import java.util.ArrayList;

public class LocalMusicDialogFragment extends DialogFragment {

    /**
     * Set by ButterKnife in onViewCreated and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    private Unbinder unbinder;
    private ArrayList<MusicBean> musicList;
    private OnMusicSelectListener listener;

    public static LocalMusicDialogFragment newInstance(ArrayList<MusicBean> musicList) {
        LocalMusicDialogFragment localMusicDialogFragment = new LocalMusicDialogFragment();
        Bundle bundle = new Bundle();
        // Keeping the list in the arguments lets it survive the fragment being recreated;
        // initRecyclerView reads it back under the same key.
        bundle.putParcelableArrayList("music_data", musicList);
        localMusicDialogFragment.setArguments(bundle);
        return localMusicDialogFragment;
    }

    private void initRecyclerView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            musicList = bundle.getParcelableArrayList("music_data");
        }

        // With no arguments or no stored list, the recycler view gets no adapter and stays empty.
        if (musicList == null) return;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        // Local mode is on, and the adapter shows the list read from the arguments.
        MusicAdapter musicAdapter = new MusicAdapter(true, musicList);
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onMusicSelected(position);
                }

                // The dialog closes on every tap, with or without a listener.
                dismiss();
            }
        });
        mRecyclerView.setAdapter(musicAdapter);
    }

    // Bottom sheet: full screen width, height scaled to 393/667 of the screen
    private void applyWindowSize() {
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attr = dialogWindow.getAttributes();
            attr.gravity = Gravity.BOTTOM;
            attr.width = ScreenUtils.getScreenWidth();
            // Multiplying before dividing keeps integer precision: a 1334-pixel screen gives 1334
            // * 393 / 667 = 786 pixels.
            attr.height = ScreenUtils.getScreenHeight() * 393 / 667;
            dialogWindow.setAttributes(attr);
        }
    }

    public LocalMusicDialogFragment setOnMusicSelectListener(OnMusicSelectListener listener) {
        // The listener lives only in this field, not in the arguments, so a recreated fragment has
        // none until it is set again. Returning this allows chaining before show.
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, "LocalMusicDialogFragment");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog has been created, so its window exists and can be resized.
        applyWindowSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_local_music, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because initRecyclerView uses mRecyclerView.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
    }

    public interface OnMusicSelectListener {

        void onMusicSelected(int position);
    }
}
