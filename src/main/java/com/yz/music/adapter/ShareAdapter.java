/*
 * Binds MusicDynamicBean posts into item_share_list rows with avatar, nickname, date, title,
 * singer, browse count and praise count. Unlike the dynamic list, it shows no share count and
 * registers only the praise view for child clicks.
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

public class ShareAdapter extends BaseQuickAdapter<MusicDynamicBean, BaseViewHolder> {

    public ShareAdapter() {
        super(R.layout.item_share_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicDynamicBean item) {
        bindShareItem(helper, item);
    }

    protected void bindShareItem(BaseViewHolder helper, MusicDynamicBean item) {
        ImageView imageView = helper.getView(R.id.iv_user_icon);
        // A null or empty icon address loads the default avatar.
        ImageLoader.with(imageView.getContext()).load(TextUtils.isEmpty(item.getUserIcon()) ? R.mipmap.ic_default_icon :
                item.getUserIcon()).into(imageView);

        // The browse count is inserted into the browse_num format string, so that resource needs
        // one placeholder for it.
        String text = String.format(mContext.getString(R.string.browse_num), item.getBrowseNum());
        helper.setText(R.id.tv_nickname, TextUtils.isEmpty(item.getNickname()) ? mContext.getString(R.string.user_nickname)
                : item.getNickname())
                .setText(R.id.tv_date, item.getDate())
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_singer, item.getSinger())
                .setText(R.id.tv_browse, text)
                .setText(R.id.tv_praise, String.valueOf(item.getPraiseNum()));

        TextView textView = helper.getView(R.id.tv_praise);
        // Praise equal to 1 selects the view and any other value clears it, which matters because
        // recycled rows keep their old selected state.
        textView.setSelected(item.getPraise() == 1);

        helper.addOnClickListener(R.id.tv_praise);
    }
}
