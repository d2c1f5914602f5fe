/*
 * Holds one lazily created Gson that all callers share through getInstance(); toJson is a shortcut
 * for serializing with it.
 */
package com.yz.music.helper;

import com.google.gson.Gson;

import io.reactivex.annotations.NonNull;

/**
 * Gson辅助方法
 */
public class GsonHelper {
	private final Gson gson;

	private static class SingletonHolder {
		private static GsonHelper instance = new GsonHelper();
	}

	private GsonHelper(){
		this.gson = new Gson();
	}

	public static GsonHelper getInstance(){
		return SingletonHolder.instance;
	}

	public String toJson(@NonNull Object object){
		return gson.toJson(object);
	}

	public Gson getGson(){
		return gson;
	}
}
