/*
 * Holds a game role's id, readable through getRoleId; the class has no setter.
 */
package com.android.upay.bean;

/**
 * 游戏角色信息（由保存的 extra json 还原）
 */
public class ChannelBean {

	private String roleId;

	public String getRoleId() {
		return roleId;
	}
}
