package com.belnevio.boosterclean.util;

import android.content.Context;

import asus.com.mobilenice.cleanmaster.R;

/**
 * The ad switch: the boolean resource ads_enabled in res/values/bools.xml.
 */
public class AppConfig {

	public static boolean isAdEnabled(Context context) {
		// The value is read from resources on every call and is never cached.
		return context.getResources().getBoolean(R.bool.ads_enabled);
	}
}
