/*
 * Splash screen that runs a timed intro and then opens MainActivity. If the "autoDetectChk"
 * setting is true, or not yet stored, it schedules the periodic notification alarm and stores
 * true. Handler callbacks reveal the icon at 200 ms and the app name at 1000 ms with post-up
 * animations. At 4600 ms it opens MainActivity and finishes.
 */
package com.belnevio.boosterclean.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.receiver.NotificationReceiver;

import java.util.Calendar;

public class Splash extends Activity {
	Context context;
	private ImageView appIconView;
	private TextView appNameText;
	private Animation rotateAnimation, postUpAnimation;

	Handler handler = new Handler();

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Same alarm setup as in SettingActivity, with an identical intent and request code, so each
	 * launch replaces the existing alarm rather than stacking a new one.
	 */
	public void scheduleNotification() {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 15);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent myIntent = new Intent(Splash.this, NotificationReceiver.class);
		PendingIntent pending = PendingIntent.getBroadcast(Splash.this,
				0, myIntent, 0);
		alarmManager.setRepeating(AlarmManager.RTC, cal
				.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pending);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		appIconView = (ImageView) findViewById(R.id.appIcon);
		appNameText = (TextView) findViewById(R.id.AppName);
		postUpAnimation = AnimationUtils.loadAnimation(context, R.anim.postoup);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
		appNameText.setTypeface(AppTypefaces.primaryTypeface);
		
		// schedule the periodic notification if auto-detect is enabled
		if (prefs.getBoolean("autoDetectChk", true)) {
			
			scheduleNotification();
			// Writes the key explicitly, so later reads find a stored true instead of relying on
			// the default.
			prefsEditor.putBoolean("autoDetectChk", true);
			prefsEditor.commit();
		}
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				// A fresh animation is loaded for each view, so the icon and the name do not share
				// one Animation's running state.
				postUpAnimation = AnimationUtils.loadAnimation(context,
						R.anim.postoup);
				appIconView.setVisibility(View.VISIBLE);
				appIconView.startAnimation(postUpAnimation);
				
			}
		}, 200);
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				postUpAnimation = AnimationUtils.loadAnimation(context,
						R.anim.postoup);
				appNameText.setVisibility(View.VISIBLE);
				appNameText.startAnimation(postUpAnimation);
				
			}
		}, 1000);
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				// go to MainActivity
				Intent splashIntent = new Intent(Splash.this, MainActivity.class);   
				startActivity(splashIntent);				
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
				
			}
		}, 4600);

		

	}

	@Override
	protected void onDestroy() {
		// leaving the splash early drops the staged intro and the move to MainActivity
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
