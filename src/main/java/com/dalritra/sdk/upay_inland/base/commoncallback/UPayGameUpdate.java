package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 检查更新回调（当前为空实现）
 */
public interface UPayGameUpdate {
}
