package com.yz.music.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * 图片加载, 返回{@link GlideRequests}
 */
public final class ImageLoader {

	/**
	 * Glide's own retriever builds plain RequestManagers, so this one builds GlideRequests and
	 * ties each to its context's lifecycle in the same way.
	 */
	private static final RequestManagerRetriever retriever = new RequestManagerRetriever(
			new RequestManagerRetriever.RequestManagerFactory() {
				@NonNull
				@Override
				public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
				                            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
					return new GlideRequests(glide, lifecycle, treeNode, context);
				}
			});

	public static GlideRequests with(Context context) {
		return (GlideRequests) retriever.get(context);
	}
}
