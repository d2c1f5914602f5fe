/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome through a
 * PermissionCallback. Permissions that are already granted are filtered out first, and if none
 * remain, onAllGranted fires at once with no prompt. Otherwise the remaining permissions are
 * requested and their results are gathered into a list. That list is split into a
 * denied-but-askable group and a never-ask-again group before the callbacks run. Stream errors go
 * to the shared RxErrorHandler.
 */
package com.yz.music.helper;

import android.Manifest;

import com.blankj.utilcode.util.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class PermissionHelper {

	/**
	 * 存储权限请求
	 *
	 * @param callback 回调
	 *
	 * @param rxPermissions RxPermissions 实例
	 */
	public static void requestStoragePermission(PermissionCallback callback, RxPermissions rxPermissions) {
		requestPermissions(callback, rxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}


	/**
	 * 获取权限
	 *
	 * @param permissionCallback 权限回调
	 * @param rxPermissions      RxPermissions 实例
	 * @param permissions        权限列表
	 */
	public static void requestPermissions(final PermissionCallback permissionCallback, RxPermissions rxPermissions, String... permissions) {
		// A null or empty permission list returns without calling any callback, so the caller gets
		// no reply.
		if (permissions == null) {
			return;
		}

		int len = permissions.length;
		if (len == 0) {
			return;
		}

		List<String> permissionList = new ArrayList<>();
		for (String permission : permissions) {
			if (!rxPermissions.isGranted(permission)) {
				permissionList.add(permission);
			}
		}
		if (permissionList.isEmpty()) {
			permissionCallback.onAllGranted();
			return;
		}
		String[] permissionArray = permissionList.toArray(new String[permissionList.size()]);
		// buffer(len) groups the per-permission results into lists of up to len items, and at most
		// len permissions are requested here.
		rxPermissions
				.requestEach(permissionArray)
				.buffer(len)
				.subscribe(new ErrorHandleSubscriber<List<Permission>>(ErrorHandlerManager.getInstance().getErrorHandler()) {
					@Override
					public void onNext(@NonNull List<Permission> permissions) {
						handlePermissionResults(permissions);
					}

					private void handlePermissionResults(@NonNull List<Permission> permissions) {
						List<String> deniedPermissions = new ArrayList<>();
						List<String> permissionsNeverAskAgain = new ArrayList<>();
						for (Permission permission : permissions) {
							if (!permission.granted) {
								// A refusal that still allows a rationale can be asked again; a
								// refusal without one means the user chose not to be asked again,
								// so it goes to the second list.
								if (permission.shouldShowRequestPermissionRationale) {
									deniedPermissions.add(permission.name);
								} else {
									permissionsNeverAskAgain.add(permission.name);
								}
							}
						}
						// Both denial callbacks can fire for one request: with one permission in
						// each group, onPermissionsDenied is called and then
						// onPermissionsNeverAskAgain, and onAllGranted is not called.
						if (deniedPermissions.size() > 0) {
							LogUtils.d("Permission", "Request permissions failure");
							permissionCallback.onPermissionsDenied(deniedPermissions);
						}
						if (permissionsNeverAskAgain.size() > 0) {
							LogUtils.d("Permission", "Request permissions failure with ask never again");
							permissionCallback.onPermissionsNeverAskAgain(permissionsNeverAskAgain);
						}
						if (deniedPermissions.size() == 0 && permissionsNeverAskAgain.size() == 0) {
							LogUtils.d("Permission", "Request permissions success");
							permissionCallback.onAllGranted();
						}
					}
				});

	}

	/**
	 * 权限获取回调
	 */
	public interface PermissionCallback {
		/**
		 * 权限全获取成功就调用该函数
		 */
		void onAllGranted();

		/**
		 * 权限拒绝
		 *
		 * @param permissions 拒绝列表
		 */
		void onPermissionsDenied(List<String> permissions);

		/**
		 * 权限永久拒绝
		 *
		 * @param permissions 拒绝列表
		 */
		void onPermissionsNeverAskAgain(List<String> permissions);
	}
}
