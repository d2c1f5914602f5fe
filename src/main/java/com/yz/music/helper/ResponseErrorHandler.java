/*
 * Turns errors passed to the shared RxErrorHandler into user feedback: only Retrofit HTTP errors
 * show a short toast, while unknown-host, timeout and parsing errors are dropped silently.
 */
package com.yz.music.helper;

import android.content.Context;
import android.net.ParseException;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 处理网络异常
 */
public class ResponseErrorHandler implements ResponseErrorListener {

	/**
	 * 获取错误信息
	 *
	 * @param throwable 异常对象
	 */
	private String getHttpErrorMessage(HttpException throwable) {
		// Four status codes get fixed Chinese messages; any other code, such as 502, falls back to
		// the HTTP status message of the response.
		if (throwable.code() == 500) {
			return "服务器发生错误";
		} else if (throwable.code() == 404) {
			return "请求地址不存在";
		} else if (throwable.code() == 403) {
			return "请求被服务器拒绝";
		} else if (throwable.code() == 307) {
			return "请求被重定向到其他页面";
		} else {
			return throwable.message();
		}
	}

	@Override
	public void handleResponseError(Context context, Throwable t) {
		// Unknown-host and timeout errors return before any toast is shown.
		if (t instanceof UnknownHostException) {
			return;
		} else if (t instanceof SocketTimeoutException) {
			return;
		} else if (t instanceof HttpException) {
			ToastUtils.showShort(getHttpErrorMessage((HttpException) t));
		} else if (t instanceof JsonParseException || t instanceof ParseException || t instanceof JSONException || t instanceof JsonIOException) {
			// 数据解析异常，不作处理
		}
	}
}
