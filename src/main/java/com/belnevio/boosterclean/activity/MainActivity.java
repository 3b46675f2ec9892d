/*
 * Home screen that hosts a ViewPager and tiles that open the app's other feature screens. The
 * pager shows BoosterFragment, plus AdFragment when AppConfig reports ads enabled. onCreate stages
 * an intro through a Handler: a rotating progress image at 100 ms is replaced at 1000 ms by the
 * boost panel growing in. The boost and cooler tiles are throttled by the "boostTime" and
 * "coolTime" timestamps in default SharedPreferences, which this class only reads. A tap within
 * two minutes of the stored time shows a toast instead of opening the screen. Exiting takes two
 * back presses close together.
 */
package com.belnevio.boosterclean.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.fragment.AdFragment;
import com.belnevio.boosterclean.fragment.BoosterFragment;
import com.belnevio.boosterclean.util.AppConfig;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private Animation growAnimation, rotateAnimation, fadeOutAnimation,
			pulseAnimation;
	private ImageView progressImage, rippleImage;
	private ImageView boostNowButton;
	private RelativeLayout appManagerLayout, settingLayout, gameLayout,
			coolerLayout, junkLayout, middleBoostLayout;
	private TextView boostNowLabel, titleText;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private BoosterFragment cleanFragment;
	private AdFragment toolsFragment;
	ViewPager viewPager;
	View rotationIndicator;
	View adsIndicator;
	/**
	 * Created during construction on the main thread, so the runnables posted in onCreate run on
	 * the UI thread.
	 */
	private Handler handler = new Handler();
	public static  boolean isActive=false;
	
	
	/**
	 * Serves the fragments already held in fields, so cleanFragment and toolsFragment must be
	 * assigned before setAdapter, as onCreate does. The ad check runs on every call.
	 */
	private class MainPagerAdapter extends FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {

			// Two pages with ads (booster and ad page), otherwise only the booster page.
			if (AppConfig.isAdEnabled(MainActivity.this)) {
				return 2;
			} else {
				return 1;
			}
		}

		@Override
		public Fragment getItem(int position) {
			// With ads, position 0 is the booster and any other position is the ad page; without
			// ads only position 0 exists.
			if (AppConfig.isAdEnabled(MainActivity.this)) {
				if (position == 0) {
					return cleanFragment;
				} else {
					return toolsFragment;
				}

			} else {
				return cleanFragment;
			}
		}

	}

	/**
	 * Cyan marks the current page: position 0 lights rotationIndicator, any other position lights
	 * adsIndicator.
	 */
	private void updateIndicator(int position) {
		if (position == 0) {
			rotationIndicator.setBackgroundResource(R.drawable.indicator_cyan);
			adsIndicator.setBackgroundResource(R.drawable.indicator_white);
		} else {
			rotationIndicator.setBackgroundResource(R.drawable.indicator_white);
			adsIndicator.setBackgroundResource(R.drawable.indicator_cyan);
		}
	}

	/**
	 * Number of recent back presses; a background thread clears it two seconds after each press.
	 */
	private int backPressCount;

	@Override
	public void onBackPressed() {

		// Each press starts its own two-second reset thread. For example, a press at 0 s shows the
		// toast, and a press at 1.5 s makes the count 2 and exits before the first reset fires at
		// 2 s.
		backPressCount++;

		if (backPressCount == 1) {
			Toast.makeText(getApplicationContext(), "Press again to exit!",
					Toast.LENGTH_SHORT).show();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					backPressCount = 0;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		if (backPressCount == 2) {
			backPressCount = 0;
			// The default back handling runs only on the second press, which finishes the
			// activity.
			super.onBackPressed();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.coolerLay:// go to CoolerActivity
			// Launch is allowed only when now minus two minutes is at or after the stored time.
			// For example, with a stored 1,000,000 ms and now 1,090,000, 970,000 is too early and
			// the toast shows; at now 1,130,000 the result is 1,010,000 and the screen opens. A
			// missing key reads as 0, so the first tap always launches.
			long coolCurTime = System.currentTimeMillis();
			long coolerLastTime = coolCurTime
					- TimeUnit.MINUTES.toMillis(2);
			if (coolerLastTime >= prefs.getLong("coolTime", 0)) {
				Intent coolerIntent = new Intent(context, CoolerActivity.class);
				startActivity(coolerIntent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();
			} else {
				Toast.makeText(context, R.string.alreadyCooled,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.boostNow:// go to BoostActivity
			// Same two-minute rule as the cooler tile, keyed on "boostTime".
			long curTime = System.currentTimeMillis();
			long boostLastTime = curTime
					- TimeUnit.MINUTES.toMillis(2);

			if (boostLastTime >= prefs.getLong("boostTime", 0)) {
				Intent boostintent = new Intent(context, BoostActivity.class);
				startActivity(boostintent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();
			} else {
				Toast.makeText(context, R.string.alreadyBoosted,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.settingLay:// go to SettingActivity
			Intent settingIntent = new Intent(context, SettingActivity.class);
			startActivity(settingIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;

		case R.id.gameLay:// go to GameBoosterActivity
			Intent gameIntent = new Intent(context, GameBoosterActivity.class);
			startActivity(gameIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;

		// This case and the junk case do not call finish, so MainActivity stays under the opened
		// screen, unlike the other tiles.
		case R.id.appManagerLay:
			Intent appManagerIntent = new Intent(context,
					UninstallActivity.class);

			startActivity(appManagerIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.JunkLay:// go to CleanJunkActivity
			Intent junkIntent = new Intent(context, CleanJunkActivity.class);
			startActivity(junkIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = this;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		junkLayout = (RelativeLayout) findViewById(R.id.JunkLay);
		appManagerLayout = (RelativeLayout) findViewById(R.id.appManagerLay);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		rotationIndicator = findViewById(R.id.viewRotation);
		adsIndicator = findViewById(R.id.viewAds);
		middleBoostLayout = (RelativeLayout) findViewById(R.id.middleBoostLay);
		gameLayout = (RelativeLayout) findViewById(R.id.gameLay);
		coolerLayout = (RelativeLayout) findViewById(R.id.coolerLay);
		settingLayout = (RelativeLayout) findViewById(R.id.settingLay);

		progressImage = (ImageView) findViewById(R.id.progressImg);
		rippleImage = (ImageView) findViewById(R.id.rippleImg);
		boostNowButton = (ImageView) findViewById(R.id.boostNow);

		titleText = (TextView) findViewById(R.id.textView);
		boostNowLabel = (TextView) findViewById(R.id.boostNowText);
		boostNowLabel.setTypeface(AppTypefaces.primaryTypeface);
		titleText.setTypeface(AppTypefaces.primaryTypeface);

		growAnimation = AnimationUtils
				.loadAnimation(context, R.anim.grow_from_middle);
		pulseAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse);

		// Intro step one: start the slow rotation of the progress image shortly after layout.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				rotateAnimation = AnimationUtils.loadAnimation(context,
						R.anim.rotate_slow);
				progressImage.startAnimation(rotateAnimation);

			}
		}, 100);
		// Intro step two: fade out and hide the progress image, then grow in the boost panel.
		// Hiding the panel's view would stop the grow animation from reaching onAnimationEnd.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				fadeOutAnimation = AnimationUtils.loadAnimation(context,
						R.anim.fade_out);
				progressImage.startAnimation(fadeOutAnimation);
				progressImage.setVisibility(View.GONE);
				middleBoostLayout.startAnimation(growAnimation);
				middleBoostLayout.setVisibility(View.VISIBLE);

			}
		}, 1000);

		// Once the panel has grown in, the ripple pulses only if a boost would be allowed now,
		// using the same two-minute test as the boostNow tap.
		growAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
				long curTime = System.currentTimeMillis();
				
				
				long boostLastTime = curTime
						- TimeUnit.MINUTES.toMillis(2);
				
				

				if (boostLastTime >= prefs.getLong("boostTime", 0)) {
					rippleImage.startAnimation(pulseAnimation);
					rippleImage.setVisibility(View.VISIBLE);
				} else {

					rippleImage.setVisibility(View.INVISIBLE);
				}

			}

		});

		settingLayout.setOnClickListener(this);
		gameLayout.setOnClickListener(this);
		coolerLayout.setOnClickListener(this);
		boostNowButton.setOnClickListener(this);
		middleBoostLayout.setOnClickListener(this);
		appManagerLayout.setOnClickListener(this);
		junkLayout.setOnClickListener(this);

		cleanFragment = new BoosterFragment();
		toolsFragment = new AdFragment();
		viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

		// The page listener is needed only when there are two pages; with one page both indicators
		// are hidden.
		if (AppConfig.isAdEnabled(MainActivity.this)) {
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					updateIndicator(position);

				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			adsIndicator.setVisibility(View.GONE);
			rotationIndicator.setVisibility(View.GONE);
		}

		if (AppConfig.isAdEnabled(MainActivity.this)) {
			// With ads, the pager moves to the ad page five seconds after creation.
			viewPager.postDelayed(new Runnable() {

				@Override
				public void run() {

					viewPager.setCurrentItem(1);
				}
			}, 5000);
		}

	}

}
