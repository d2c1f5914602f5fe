/*
 * Shows MusicBean tracks as rows of a list whose items can be dragged and swiped. convert passes
 * each row to bindMusicItem. That method numbers the row and fills in the title and singer. The
 * track's play flag then picks the text colours and decides whether the number or a play icon is
 * shown. The no-argument constructor starts with an empty list and localMode off.
 */
package com.yz.music.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.music.R;
import com.yz.music.entity.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseItemDraggableAdapter<MusicBean, BaseViewHolder> {
    private boolean localMode;

    public MusicAdapter() {
        this(false, new ArrayList<MusicBean>());
    }

    public MusicAdapter(boolean localMode, List<MusicBean> data) {
        super(R.layout.item_local_list, data);
        this.localMode = localMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        bindMusicItem(helper, item);
    }

    protected void bindMusicItem(BaseViewHolder helper, MusicBean item) {
        // The layout position counts the header rows, so they are taken off and one is added: the
        // first track shows 1.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount() + 1;

        // setGone shows a view when its flag is true. So a playing track hides its number and
        // shows iv_play, and every other track does the reverse.
        helper.setText(R.id.tv_num, String.valueOf(position))
                .setText(R.id.tv_name, item.getName())
                .setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, item.isPlay() ? R.color.color_fe8438
                        : R.color.color_2b2b2b))
                .setText(R.id.tv_singer, item.getSinger())
                .setTextColor(R.id.tv_singer, ContextCompat.getColor(mContext, item.isPlay() ? R.color.color_fe8937
                        : R.color.color_929292))
                .setGone(R.id.tv_num, !item.isPlay())
                .setGone(R.id.iv_play, item.isPlay());

        helper.setImageResource(R.id.iv_more, localMode ? R.mipmap.ic_play_gray
                : R.mipmap.ic_play_gray);

        // Taps on iv_more go to the adapter's child-click listener, not its item-click listener.
        helper.addOnClickListener(R.id.iv_more);
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        // A swipe is reported only when a listener is set and swiping is on, with the row's
        // position taken from getViewHolderPosition.
        if (mOnItemSwipeListener != null && itemSwipeEnabled) {
            mOnItemSwipeListener.onItemSwiped(viewHolder, getViewHolderPosition(viewHolder));
        }
    }
}
