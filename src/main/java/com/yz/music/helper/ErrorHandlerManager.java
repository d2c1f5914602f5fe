/*
 * Builds one app-wide RxErrorHandler that is bound to the application context and sends response
 * errors to ResponseErrorHandler. The holder class creates it on the first getInstance() call, and
 * every caller then shares it.
 */
package com.yz.music.helper;

import com.blankj.utilcode.util.Utils;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * 错误管理
 */
public class ErrorHandlerManager {
	private final RxErrorHandler errorHandler;

	private static class SingletonHolder {
		private static ErrorHandlerManager instance = new ErrorHandlerManager();
	}

	private ErrorHandlerManager() {
		errorHandler = RxErrorHandler.builder().with(Utils.getApp())
				.responseErrorListener(new ResponseErrorHandler())
				.build();
	}

	public static ErrorHandlerManager getInstance() {
		return SingletonHolder.instance;
	}

	public RxErrorHandler getErrorHandler() {
		return errorHandler;
	}
}
