/*
 * Saves app data as JSON strings in the SPUtils store through Gson, and reads local audio from the
 * MediaStore. The scanned music list is kept under one key, and three dynamic lists (general,
 * shared and praised) each have their own key. Each list has a getter that parses the whole string
 * and a saver that rewrites it in full. Adding a share or praise entry reads the full list, puts
 * the entry at the front and writes the whole list back.
 */
package com.yz.music.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yz.music.entity.MusicBean;
import com.yz.music.entity.MusicDynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐管理工具类
 */
public final class MusicManager {

	/**
	 * 获取保存的音乐列表
	 *
	 * @return 音乐列表
	 */
	public static List<MusicBean> getMusicList() {
		String json = SPUtils.getInstance().getString("music_data");
		// Returns null, not an empty list, when nothing was saved or after clearMusicList, so
		// callers must check for null; the dynamic getters below return an empty list instead.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		Gson gson = GsonHelper.getInstance().getGson();
		return gson.fromJson(json, new TypeToken<List<MusicBean>>() {
		}.getType());
	}

	/**
	 * 扫描本地音乐
	 *
	 * @param context 上下文
	 * @return 音乐列表
	 */
	public static List<MusicBean> scanLocalMusic(Context context) {
		// Only rows flagged IS_MUSIC are returned, so ringtones, notification sounds and
		// recordings stay out of the list.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null);
		// A null cursor yields null, while a device with no music yields an empty list, so callers
		// can tell the two cases apart.
		if (cursor == null) {
			return null;
		}
		List<MusicBean> musicList = new ArrayList<>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
			String singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
			// MediaStore reports DURATION in milliseconds and SIZE in bytes.
			int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
			String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			// Files over 800,000 bytes whose display name contains a dash are read as
			// singer-title. For example, 'Artist-Song.mp3' gives singer 'Artist' and name
			// 'Song.mp3', and 'A-B-C.mp3' gives singer 'A' and name 'B', dropping the rest.
			// Smaller files keep the ARTIST column value.
			if (size > 1000 * 800 && name.contains("-")) {
				String[] strings = name.split("-");
				singer = strings[0];
				name = strings[1];
			}

			LogUtils.d("MusicManager", "path=" + path);
			LogUtils.d("MusicManager", "name=" + name);
			LogUtils.d("MusicManager", "singer=" + singer);
			LogUtils.d("MusicManager", "duration=" + duration);
			LogUtils.d("MusicManager", "size=" + size);
			LogUtils.d("MusicManager", "album=" + album);
			MusicBean music = new MusicBean();
			music.setPath(path);
			music.setName(name);
			music.setSinger(singer);
			music.setDuration(duration);
			music.setSize(size);
			music.setAlbum(album);
			musicList.add(music);
		}
		cursor.close();
		return musicList;
	}

	/**
	 * 保存音乐列表
	 *
	 * @param musicList 音乐列表
	 */
	public static void saveMusicList(List<MusicBean> musicList) {

		if (musicList == null) {
			return;
		}

		Gson gson = GsonHelper.getInstance().getGson();

		String json = gson.toJson(musicList);

		// Gson writes an empty list as "[]", which is not empty, so saving an empty list still
		// stores it; only a null list is skipped, by the check above.
		if (!TextUtils.isEmpty(json)) {
			SPUtils.getInstance().put("music_data", json);
		}
	}

	/**
	 * 清空音乐列表
	 */
	public static void clearMusicList() {
		// After this removal, getMusicList returns null until the next save.
		SPUtils.getInstance().remove("music_data");
	}

	/**
	 * 获取动态数据
	 *
	 * @return 动态数据列表
	 */
	public static List<MusicDynamicBean> getDynamicList() {
		String json = SPUtils.getInstance().getString("music_dynamic_data");
		if (TextUtils.isEmpty(json)) {
			return new ArrayList<>();
		}
		Gson gson = GsonHelper.getInstance().getGson();
		return gson.fromJson(json, new TypeToken<List<MusicDynamicBean>>() {
		}.getType());
	}

	/**
	 * 保存动态数据列表
	 *
	 * @param dynamicList 动态数据列表
	 */
	public static void saveDynamicList(List<MusicDynamicBean> dynamicList) {

		if (dynamicList == null) {
			return;
		}

		Gson gson = GsonHelper.getInstance().getGson();

		String json = gson.toJson(dynamicList);

		// The list is stored through saveDynamicJson, which applies the same empty-string check as
		// callers that pass a ready JSON string.
		saveDynamicJson(json);
	}

	/**
	 * 保存动态数据json串
	 *
	 * @param json json串
	 */
	public static void saveDynamicJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			SPUtils.getInstance().put("music_dynamic_data", json);
		}
	}

	/**
	 * 添加动态
	 *
	 * @param musicDynamic 动态
	 */
	public static void addShareDynamic(MusicDynamicBean musicDynamic) {
		List<MusicDynamicBean> list = getShareList();
		// Inserting at index 0 keeps the list newest first: with [b, a] stored, adding c saves [c,
		// b, a].
		list.add(0, musicDynamic);
		saveShareList(list);
	}

	/**
	 * 添加动态
	 *
	 * @param musicDynamic 动态
	 */
	public static void addPraiseDynamic(MusicDynamicBean musicDynamic) {
		List<MusicDynamicBean> list = getPraiseList();
		// Uses the same newest-first insert as addShareDynamic, on the praise key.
		list.add(0, musicDynamic);
		savePraiseList(list);
	}


	/**
	 * 获取分享的动态数据
	 */
	public static List<MusicDynamicBean> getShareList() {
		String json = SPUtils.getInstance().getString("music_dynamic_share_data");
		if (TextUtils.isEmpty(json)) {
			// Returning an empty ArrayList rather than null lets addShareDynamic insert into the
			// result without a null check.
			return new ArrayList<>();
		}
		Gson gson = GsonHelper.getInstance().getGson();
		return gson.fromJson(json, new TypeToken<List<MusicDynamicBean>>() {
		}.getType());
	}

	/**
	 * 保存动态数据列表
	 *
	 * @param shareList 动态数据列表
	 */
	public static void saveShareList(List<MusicDynamicBean> shareList) {

		if (shareList == null) {
			return;
		}

		Gson gson = GsonHelper.getInstance().getGson();

		String json = gson.toJson(shareList);

		saveShareJson(json);
	}

	/**
	 * 保存动态数据json串
	 *
	 * @param json json串
	 */
	public static void saveShareJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			SPUtils.getInstance().put("music_dynamic_share_data", json);
		}
	}


	/**
	 * 获取赞动态数据
	 */
	public static List<MusicDynamicBean> getPraiseList() {
		// Praise entries use their own key, separate from both the general and the shared dynamic
		// lists.
		String json = SPUtils.getInstance().getString("music_dynamic_praise_data");
		if (TextUtils.isEmpty(json)) {
			return new ArrayList<>();
		}
		Gson gson = GsonHelper.getInstance().getGson();
		return gson.fromJson(json, new TypeToken<List<MusicDynamicBean>>() {
		}.getType());
	}

	/**
	 * 保存动态数据列表
	 *
	 * @param shareList 动态数据列表
	 */
	public static void savePraiseList(List<MusicDynamicBean> shareList) {

		if (shareList == null) {
			return;
		}

		Gson gson = GsonHelper.getInstance().getGson();

		String json = gson.toJson(shareList);

		savePraiseJson(json);
	}

	/**
	 * 保存动态数据json串
	 *
	 * @param json json串
	 */
	public static void savePraiseJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			SPUtils.getInstance().put("music_dynamic_praise_data", json);
		}
	}


}
