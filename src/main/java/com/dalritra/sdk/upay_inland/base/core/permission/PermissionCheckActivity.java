/*
 * Resumes the channel's initialisation once the permission flow succeeds. The parent's handling
 * runs first; then, for request code 123 with no denied entry, initActivity is called again with
 * the game activity and init values held in UPayGameGloableParams.
 */
package com.dalritra.sdk.upay_inland.base.core.permission;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.util.UsdkUtils;

/**
 * 初始化前的权限检测：与 PermissionFloatViewActivity 一样申请权限，全部授予后继续渠道的初始化并关闭
 */
public class PermissionCheckActivity extends PermissionFloatViewActivity {

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == UsdkUtils.REQUEST_CODE_PERMISSIONS
				&& UsdkUtils.getMapForDeniedPermission(permissions, grantResults).size() == 0) {
			UPayGameGloableParams.newInstance.initActivity(UPayGameGloableParams.gameActivity,
					UPayGameGloableParams.init);
		}
	}
}
