/*
 * Stand-in for the RxErrorHandler library (me.jessyan.rxerrorhandler), which no registry serves;
 * written from this app's calls.
 */
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
