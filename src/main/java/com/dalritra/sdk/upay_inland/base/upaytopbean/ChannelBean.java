/*
 * Mutable holder for a game role's details, all kept as strings even where they are numbers, such
 * as level, balance or vip. Only zoneId and zoneName can be read back through this class; the
 * other fields are set-only here.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

/**
 * 角色信息
 */
public class ChannelBean {

	private String roleId;
	private String roleName;
	private String roleLevel;
	/**
	 * Nothing checks the values, and unset fields stay null.
	 */
	private String zoneId;
	private String zoneName;
	private String balance;
	private String partyName;
	private String vip;
	private String createTime;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
