/*
 * Binds MusicBean search results into item_search_list rows that show only the track title and
 * singer; convert delegates each item to bindSearchItem, and no click targets are registered.
 */
package com.yz.music.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.music.R;
import com.yz.music.entity.MusicBean;

public class SearchAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {

    public SearchAdapter() {
        super(R.layout.item_search_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        bindSearchItem(helper, item);
    }

    protected void bindSearchItem(BaseViewHolder helper, MusicBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_singer, item.getSinger());
    }
}
