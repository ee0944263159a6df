package com.dalritra.sdk.upay_inland.base.upaytopbean;

/**
 * CP 信息
 */
public class CpInfo {
}
