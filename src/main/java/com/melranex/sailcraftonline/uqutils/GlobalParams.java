package com.melranex.sailcraftonline.uqutils;

import java.io.InputStream;
import java.util.Properties;

public class GlobalParams {
	/*
	 * 渠道参数
	 */
	public static String markMsg = "msgxx";       // 渠道标记
	public static String appName = "三国RPG";     // 游戏名
	public static String cpName  = "三国RPG";     // 公司名称
	public static String appId   = "12";          // 游戏编号
	public static String cpId    = "12";          // 研发商编号
	/*
	 * 商品信息
	 */
	public static String goodsName = "100金币xx";
	
	/*
	 * notice url for server
	 */
	public static String noticeUrl = "SI-noticeUrl";
	/*
	 * amount for test
	 */
	public static double amount = 0.01;
	
	public static String language = "en";
	
	/************
	 * 
	 * Loads appId and cpId from the bundled properties file,
	 * keeping the current values as defaults.
	 */
	public static void LoadUPayinland(){
		Properties pro =  new Properties();
		try {
			// The leading slash resolves the path from the classpath root, not from this package.
			InputStream is = GlobalParams.class.getResourceAsStream("/assets/UPayinland.properties");
			pro.load(is);
			System.out.print("Before loading ... AppId : " + appId + "   CPId:" + cpId);
			cpId  = pro.getProperty("cpId" , cpId);
			appId = pro.getProperty("appId" , appId);
			System.out.print("After loading ... AppId : " + appId + "   CPId:" + cpId );
		}catch (Exception err){
			err.printStackTrace(); 
		}
	}
}
