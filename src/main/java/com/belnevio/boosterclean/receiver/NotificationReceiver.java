/*
 * On each broadcast it builds a notification from the app icon and two string resources, then
 * posts it. Tapping it starts Splash through a PendingIntent. The receiver keeps no state, so each
 * broadcast replaces the same notification.
 */
package com.belnevio.boosterclean.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.activity.Splash;

/**
 * Woken by the repeating check-up alarm (Splash, SettingActivity); posts notification 1, the id
 * that SettingActivity cancels. A tap opens the app.
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Request code 0 and no flags, so each broadcast reuses the same PendingIntent for Splash.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, Splash.class), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(context.getString(R.string.notification_title))
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(contentIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the fixed id 1, a new broadcast updates the notification already shown instead of
		// adding another, and a single cancel(1) removes it.
		notificationManager.notify(1, builder.build());
	}
}
