/*
 * Binds MusicDynamicBean posts into item_music_list rows: the poster's avatar and nickname, the
 * date, the track title and singer, and the praise and share counts. convert hands each item to
 * bindDynamicItem.
 */
package com.yz.music.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.music.R;
import com.yz.music.entity.MusicDynamicBean;
import com.yz.music.helper.ImageLoader;

public class MusicDynamicAdapter extends BaseQuickAdapter<MusicDynamicBean, BaseViewHolder> {

    public MusicDynamicAdapter() {
        super(R.layout.item_music_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicDynamicBean item) {
        bindDynamicItem(helper, item);
    }

    protected void bindDynamicItem(BaseViewHolder helper, MusicDynamicBean item) {
        ImageView imageView = helper.getView(R.id.iv_user_icon);
        // A null or empty icon address loads the default avatar resource instead.
        ImageLoader.with(imageView.getContext()).load(TextUtils.isEmpty(item.getUserIcon()) ? R.mipmap.ic_default_icon :
                item.getUserIcon()).into(imageView);

        // A missing nickname falls back to the user_nickname string.
        helper.setText(R.id.tv_nickname, TextUtils.isEmpty(item.getNickname()) ? mContext.getString(R.string.user_nickname)
                : item.getNickname())
                .setText(R.id.tv_date, item.getDate())
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_singer, item.getSinger())
                .setText(R.id.tv_praise, String.valueOf(item.getPraiseNum()))
                .setText(R.id.tv_share, String.valueOf(item.getShareNum()));

        TextView textView = helper.getView(R.id.tv_praise);
        // Only a praise value of 1 marks the praise view selected; 0 or any other value leaves it
        // unselected, which also clears the state a recycled row kept.
        textView.setSelected(item.getPraise() == 1);

        // Taps on the praise and share counts go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_praise).addOnClickListener(R.id.tv_share);
    }
}
