/*
 * Settings screen with a notification toggle, a Play Store rating link and a feedback email. The
 * toggle flips the "autoDetectChk" value in default SharedPreferences, which defaults to true, and
 * restyles the on and off boxes to match. Turning it off cancels notification id 1. Turning it on
 * schedules a repeating alarm that broadcasts to NotificationReceiver every fifteen minutes,
 * starting fifteen minutes from now. Both the back key and the back tile return to MainActivity.
 */
package com.belnevio.boosterclean.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.receiver.NotificationReceiver;

import java.util.Calendar;

public class SettingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backLayout, rateLayout, feedbackLayout,
			autoDetectLayout, notifyOnLayout, notifyOffLayout;
	private TextView titleText, feedbackText, rateText, autoDetectText,
	notifyOnText,notifyOffText;
	Context context;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	public NotificationManager notificationManager;

	public void returnToMain() {

		Intent btnIntent = new Intent(SettingActivity.this, MainActivity.class);
		startActivity(btnIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	
	/**
	 * Uses RTC, so the alarm does not wake a sleeping device. The intent and request code 0 are
	 * the same on every call, so AlarmManager replaces the earlier alarm for this PendingIntent
	 * instead of adding another.
	 */
	public void scheduleNotification() {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 15);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent myIntent = new Intent(SettingActivity.this,
				NotificationReceiver.class);
		PendingIntent pending = PendingIntent.getBroadcast(
				SettingActivity.this, 0, myIntent, 0);
		alarmManager.setRepeating(AlarmManager.RTC,
				cal.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pending);
	}
	
	/**
	 * Gives the on box the enabled border and highlight colour and the off box the disabled style,
	 * so only one appears selected; highlightNotifyOff is its mirror.
	 */
	public void highlightNotifyOn(){
		
		notifyOnLayout.setBackgroundResource(R.drawable.enable_border);
		notifyOnText.setTextColor(getResources().getColor(R.color.listitem));
		
		notifyOffLayout.setBackgroundResource(R.drawable.disable_border);
		notifyOffText.setTextColor(getResources().getColor(R.color.blackcolor));
	}
	
	public void highlightNotifyOff(){
		notifyOffLayout.setBackgroundResource(R.drawable.enable_border);
		notifyOffText.setTextColor(getResources().getColor(R.color.listitem));
		
		notifyOnLayout.setBackgroundResource(R.drawable.disable_border);
		notifyOnText.setTextColor(getResources().getColor(R.color.blackcolor));
	}

	@Override
	public void onBackPressed() {
		// The super call finishes this activity before returnToMain starts MainActivity.
		super.onBackPressed();
		returnToMain();
	}

	private String osVersion;
	private String deviceModel;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		
		
		case R.id.backlay:
			returnToMain();
			break;
			
		case R.id.autoDetectLay:
		
			// Reads the current setting, defaulting to true, and stores its opposite; commit
			// writes the change synchronously before the notification step.
			if (prefs.getBoolean("autoDetectChk", true)) {

				highlightNotifyOff();
				
				prefsEditor.putBoolean("autoDetectChk", false);
				prefsEditor.commit();

				// A failure while cancelling is only logged, so the setting change still stands.
				try {
					notificationManager.cancel(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				highlightNotifyOn();
				
				prefsEditor.putBoolean("autoDetectChk", true);
				prefsEditor.commit();
				scheduleNotification();
			}
			break;
			
		case R.id.RateUslay:

			// Opens the store listing built from this app's own package name.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ getPackageName())));
			break;

		case R.id.feedbackLay:

			// If no app can handle the send intent, startActivity throws; the catch turns that
			// into a toast. The subject carries the device model and OS release in brackets.
			try {
				osVersion = Build.VERSION.RELEASE;
				deviceModel = Build.MODEL;
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "feedback@app.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Booster Clean["
						+ deviceModel + "-" + osVersion + "]");
				i.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(i);

			} catch (Exception e) {
				Toast.makeText(context, "Please Install app for email", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		backLayout = (RelativeLayout) findViewById(R.id.backlay);
		rateLayout = (RelativeLayout) findViewById(R.id.RateUslay);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLay);
		autoDetectLayout = (RelativeLayout) findViewById(R.id.autoDetectLay);
		notifyOnLayout = (RelativeLayout) findViewById(R.id.notifyOnLay);
		notifyOffLayout = (RelativeLayout) findViewById(R.id.notifyOffLay);
		
		
		titleText = (TextView) findViewById(R.id.textView8);
		rateText = (TextView) findViewById(R.id.rateText);
		feedbackText = (TextView) findViewById(R.id.feedbackTxt);
		autoDetectText = (TextView) findViewById(R.id.autoDetectTxt);
		notifyOnText = (TextView) findViewById(R.id.notifyOnTxt);
		notifyOffText = (TextView) findViewById(R.id.notifyOffTxt);

		// The initial highlight mirrors the stored setting; a missing key shows as on.
		if (prefs.getBoolean("autoDetectChk", true)) {
			highlightNotifyOn();
		} else {
			highlightNotifyOff();
		}

		titleText.setTypeface(AppTypefaces.primaryTypeface);
		rateText.setTypeface(AppTypefaces.primaryTypeface);
		feedbackText.setTypeface(AppTypefaces.primaryTypeface);
		autoDetectText.setTypeface(AppTypefaces.primaryTypeface);

		backLayout.setOnClickListener(SettingActivity.this);
		rateLayout.setOnClickListener(SettingActivity.this);
		feedbackLayout.setOnClickListener(SettingActivity.this);
		autoDetectLayout.setOnClickListener(SettingActivity.this);
		
	}

}
