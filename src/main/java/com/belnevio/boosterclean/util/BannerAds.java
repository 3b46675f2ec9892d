package com.belnevio.boosterclean.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * STAND-IN for the ad network, which cannot be had here. A banner is a plain solid box with the
 * word "Ad"; an interstitial is never shown, as no network answers.
 */
public class BannerAds {

	/**
	 * When ads are on, adds one banner to the layout: 250 dp high when large, else 50 dp.
	 */
	public static void loadBanner(Context context, boolean large, LinearLayout layout) {
		if (AppConfig.isAdEnabled(context)) {
			TextView banner = new TextView(context);
			banner.setText("Ad");
			banner.setGravity(Gravity.CENTER);
			banner.setBackgroundColor(Color.LTGRAY);
			// This converts dp to pixels. At density 2.0, a large banner is 500 px and a small one
			// 100 px, and the cast truncates any fraction.
			int height = (int) ((large ? 250 : 50) * context.getResources().getDisplayMetrics().density);
			// Appended after the layout's existing children.
			layout.addView(banner, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
	}

	/**
	 * Shows no ad: no network answers.
	 */
	public static void initInterstitial(Activity activity) {
	}
}
