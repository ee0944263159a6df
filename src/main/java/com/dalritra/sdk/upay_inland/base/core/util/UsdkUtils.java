/*
 * Asks for runtime permissions for the channel layer and reads their results. Each
 * requestFloatPermission call performs only the first outstanding step, so the later steps need
 * another call after the earlier one completes. When nothing is outstanding it calls
 * onRequestPermissionsResult itself with empty arrays, which getMapForDeniedPermission turns into
 * the empty map that PermissionCheckActivity treats as all granted.
 */
package com.dalritra.sdk.upay_inland.base.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;

import com.dalritra.sdk.upay_inland.base.core.permission.PermissionFloatViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 权限申请工具
 */
public class UsdkUtils {

	/**
	 * The real request and the synthetic all-granted callback share this code, so a handler cannot
	 * tell them apart by code.
	 */
	public static final int REQUEST_CODE_PERMISSIONS = 123;

	/**
	 * 依次申请：manifest 中尚未授予的危险权限（请求码 123），悬浮窗权限，修改系统设置权限；
	 * 都已授予时以空的拒绝列表回调 onRequestPermissionsResult(123, ...)
	 */
	public static void requestFloatPermission(Activity activity, ArrayList<String> permissions, String tag) {
		// Stays empty if the package lookup fails or declares nothing; then, unless the caller's
		// list already has entries, the method goes straight to the empty callback.
		List<String> requested = new ArrayList<String>();
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				requested = Arrays.asList(info.requestedPermissions);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		for (String permission : requested) {
			if (isDangerous(pm, permission) && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// Appends to the caller's list, so entries already in it are requested too and may
				// appear twice.
				permissions.add(permission);
			}
		}
		if (!permissions.isEmpty()) {
			activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
		} else if (requested.contains(Manifest.permission.SYSTEM_ALERT_WINDOW) && !Settings.canDrawOverlays(activity)) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
			activity.startActivityForResult(intent, PermissionFloatViewActivity.REQUEST_CODE);
		} else if (requested.contains(Manifest.permission.WRITE_SETTINGS) && !Settings.System.canWrite(activity)) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
			activity.startActivityForResult(intent, PermissionFloatViewActivity.REQUEST_CODE_WRITE_SETTINGS);
		} else {
			activity.onRequestPermissionsResult(REQUEST_CODE_PERMISSIONS, new String[0], new int[0]);
		}
	}

	private static boolean isDangerous(PackageManager pm, String permission) {
		try {
			PermissionInfo info = pm.getPermissionInfo(permission, 0);
			// Only the base protection bits are compared, so a dangerous permission with extra
			// flags still counts; a name the system does not know counts as not dangerous and is
			// skipped.
			return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 被拒绝的权限及其结果
	 */
	public static HashMap<String, Integer> getMapForDeniedPermission(String[] permissions, int[] grantResults) {
		HashMap<String, Integer> denied = new HashMap<String, Integer>();
		for (int i = 0; i < permissions.length; i++) {
			// Assumes grantResults is at least as long as permissions; empty arrays give an empty
			// map.
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.put(permissions[i], grantResults[i]);
			}
		}
		return denied;
	}

	public static void setValueforSP(Context context, String file, String key, String value) {
		// commit writes synchronously, so the value is stored when the call returns.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
