/*
 * Maps the device locale to a LanguageCode value. Chinese is split by region, a few other
 * languages are matched directly, and everything else falls back to English.
 */
package com.android.upay.util;

import android.content.Context;

import com.dalritra.sdk.upay_inland.base.core.util.LanguageCode;

import java.util.Locale;

/**
 * 按设备的语言环境得到界面语言代码
 */
public class AutoLanguage {

	private Locale locale;

	private AutoLanguage(Context context) {
		// The locale is captured when the instance is made; getInstance makes a new instance each
		// time, so it sees the current locale.
		locale = context.getResources().getConfiguration().locale;
	}

	public static AutoLanguage getInstance(Context context) {
		return new AutoLanguage(context);
	}

	public String getLanguage() {
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if ("zh".equals(language)) {
			// Chinese with country TW or HK gets the regional code; Chinese with any other region,
			// or none, gets China.
			if ("TW".equals(country)) {
				return LanguageCode.Taiwan;
			} else if ("HK".equals(country)) {
				return LanguageCode.Hongkong;
			}
			return LanguageCode.China;
		}
		// A candidate is returned only when the LanguageCode constant equals the locale's language
		// code exactly.
		String[] codes = { LanguageCode.Thailand, LanguageCode.Korea, LanguageCode.France,
				LanguageCode.Russia, LanguageCode.spanish, LanguageCode.Germany };
		for (String code : codes) {
			if (code.equals(language)) {
				return code;
			}
		}
		return LanguageCode.English;
	}
}
