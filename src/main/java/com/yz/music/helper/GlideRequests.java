/*
 * Subclasses Glide's RequestManager so that the request builders it returns are typed as
 * GlideRequest and its stored options are GlideOptions. Each overridden RequestManager method
 * forwards to a typed twin: load(Bitmap) goes to loadBitmap, asGif goes to asGifRequest, and so
 * on. Each twin then calls the superclass version explicitly and casts the result. The casts hold
 * because RequestManager creates its builders through as(Class). That method is overridden here to
 * call createRequest, so a load call passes through asDrawable, asDrawableRequest and as before
 * ending in a new GlideRequest.
 */
package com.yz.music.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 继承{@link RequestManager}，返回{@link GlideRequest}类型的请求
 */
public class GlideRequests extends RequestManager {

	/**
	 * Takes the same four collaborators as RequestManager and adds no state of its own, so all
	 * lifecycle and request tracking stays in the superclass.
	 */
	public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
	                          @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@CheckResult
	@NonNull
	public GlideRequest<Bitmap> asBitmapRequest() {
		// This must call super.asBitmap(), not asBitmap(), because the asBitmap override below
		// forwards here and an unqualified call would recurse until the stack overflows; the same
		// holds for every typed twin in this class.
		return (GlideRequest<Bitmap>) super.asBitmap();
	}

	@CheckResult
	@NonNull
	public GlideRequest<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
		return (GlideRequest<Drawable>) super.load(bitmap);
	}

	@CheckResult
	@NonNull
	public GlideRequest<Drawable> loadDrawable(@Nullable Drawable drawable) {
		return (GlideRequest<Drawable>) super.load(drawable);
	}
	@CheckResult
	@NonNull
	public GlideRequest<Drawable> loadUri(@Nullable Uri uri) {
		return (GlideRequest<Drawable>) super.load(uri);
	}
	@CheckResult
	@NonNull
	public GlideRequest<Drawable> loadFile(@Nullable File file) {
		return (GlideRequest<Drawable>) super.load(file);
	}

	@CheckResult
	@NonNull
	public <ResourceType> GlideRequest<ResourceType> createRequest(
			@NonNull Class<ResourceType> resourceClass) {
		// GlideRequest instances are created here; as(Class) routes to this method, so builders
		// made by the superclass also come from this line.
		return new GlideRequest<>(glide, this, resourceClass, context);
	}

	@CheckResult
	@NonNull
	public GlideRequest<Drawable> loadResourceId(@DrawableRes @RawRes @Nullable Integer resourceId) {
		return (GlideRequest<Drawable>) super.load(resourceId);
	}
	@CheckResult
	@NonNull
	public GlideRequest<Drawable> loadObject(@Nullable Object object) {
		return (GlideRequest<Drawable>) super.load(object);
	}

	@CheckResult
	@NonNull
	public GlideRequest<Drawable> loadString(@Nullable String string) {
		return (GlideRequest<Drawable>) super.load(string);
	}
	@Deprecated
	@CheckResult
	public GlideRequest<Drawable> loadUrl(@Nullable URL url) {
		return (GlideRequest<Drawable>) super.load(url);
	}

	@CheckResult
	@NonNull
	public GlideRequest<Drawable> loadBytes(@Nullable byte[] model) {
		return (GlideRequest<Drawable>) super.load(model);
	}

	@NonNull
	public GlideRequests applyOptions(@NonNull RequestOptions requestOptions) {
		// The superclass returns this manager, so the cast to GlideRequests holds, and returning
		// the concrete type lets callers keep chaining typed calls.
		return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
	}

	@NonNull
	@Override
	public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
		return applyOptions(requestOptions);
	}

	@CheckResult
	@NonNull
	@Override
	public RequestBuilder as(@NonNull Class resourceClass) {
		// The raw Class type matches the superclass signature; the class passed in fixes the
		// resource type, so Drawable.class yields a GlideRequest<Drawable>.
		return createRequest(resourceClass);
	}

	@CheckResult
	@NonNull
	@Override
	public RequestBuilder asBitmap() {
		return asBitmapRequest();
	}
	@CheckResult
	@NonNull
	@Override
	public RequestBuilder asDrawable() {
		return asDrawableRequest();
	}
	@CheckResult
	@NonNull
	@Override
	public RequestBuilder asFile() {
		return asFileRequest();
	}
	@CheckResult
	@NonNull
	@Override
	public RequestBuilder asGif() {
		return asGifRequest();
	}

	@CheckResult
	@NonNull
	public GlideRequest<GifDrawable> asGifRequest() {
		// The cast gives callers a GifDrawable-typed request, so they need no cast at each call
		// site.
		return (GlideRequest<GifDrawable>) super.asGif();
	}

	@CheckResult
	@NonNull
	public GlideRequest<File> downloadRequest(@Nullable Object object) {
		return (GlideRequest<File>) super.download(object);
	}

	@NonNull
	public GlideRequests setDefaultOptions(@NonNull RequestOptions requestOptions) {
		return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
	}

	@CheckResult
	@NonNull
	public GlideRequest<Drawable> asDrawableRequest() {
		return (GlideRequest<Drawable>) super.asDrawable();
	}

	@CheckResult
	@NonNull
	public GlideRequest<File> downloadOnlyRequest() {
		return (GlideRequest<File>) super.downloadOnly();
	}

	@CheckResult
	@NonNull
	@Override
	public RequestBuilder download(@Nullable Object object) {
		return downloadRequest(object);
	}

	@CheckResult
	@NonNull
	@Override
	public RequestBuilder downloadOnly() {
		return downloadOnlyRequest();
	}

	@CheckResult
	@NonNull
	public GlideRequest<File> asFileRequest() {
		return (GlideRequest<File>) super.asFile();
	}

	@CheckResult
	@NonNull
	@Override
	public RequestBuilder load(@Nullable Bitmap bitmap) {
		return loadBitmap(bitmap);
	}

	@CheckResult
	@NonNull
	@Override
	public RequestBuilder load(@Nullable Drawable drawable) {
		return loadDrawable(drawable);
	}
	@CheckResult
	@NonNull
	@Override
	public RequestBuilder load(@Nullable Uri uri) {
		return loadUri(uri);
	}
	@CheckResult
	@NonNull
	@Override
	public RequestBuilder load(@Nullable File file) {
		return loadFile(file);
	}
	@CheckResult
	@NonNull
	@Override
	public RequestBuilder load(@DrawableRes @RawRes @Nullable Integer resourceId) {
		// The parameter is Integer rather than int so that a null model can be passed; it forwards
		// to loadResourceId like the other load overloads.
		return loadResourceId(resourceId);
	}
	@CheckResult
	@NonNull
	@Override
	public RequestBuilder load(@Nullable Object object) {
		return loadObject(object);
	}

	@CheckResult
	@NonNull
	@Override
	public RequestBuilder load(@Nullable String string) {
		return loadString(string);
	}
	@Deprecated
	@CheckResult
	@Override
	public RequestBuilder load(@Nullable URL url) {
		return loadUrl(url);
	}

	@CheckResult
	@NonNull
	@Override
	public RequestBuilder load(@Nullable byte[] model) {
		return loadBytes(model);
	}

	@NonNull
	@Override
	public RequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
		return setDefaultOptions(requestOptions);
	}

	@Override
	protected void setRequestOptions(@NonNull RequestOptions toSet) {
		// Options that are already GlideOptions are stored as given, and any other RequestOptions
		// are copied into a fresh GlideOptions through apply, so the options stored through this
		// method are always GlideOptions.
		if (toSet instanceof GlideOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new GlideOptions().apply(toSet));
		}
	}
}
