/*
 * Shows a cooling result: a temperature drop picked at random from a fixed table, a snow icon that
 * spins briefly, and a banner ad. The back method and the back key both reopen MainActivity and
 * finish this screen.
 */
package com.belnevio.boosterclean.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.util.BannerAds;

import java.util.Random;

public class OptimizeActivity extends AppCompatActivity {
	Context context;
	private TextView titleText, tempText, cooledText, tempSignText;
	private ImageView snowImage;
	/**
	 * Ten values, matching random.nextInt(10), which picks an index from 0 to 9.
	 */
	private double[] tempValues = { 1.0, 1.3, 1.5, 1.6, 1.9, 2.0, 2.3, 2.5,
			2.7, 3.0 };
	Handler handler = new Handler();
	Animation slowRotateAnimation;
	private Random random = new Random();

	public void Back(View v) {

		returnToMain();

	}

	public void returnToMain() {
		Intent btnIntent = new Intent(OptimizeActivity.this, MainActivity.class);
		startActivity(btnIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public void onBackPressed() {
		returnToMain();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optimize);

		context = this;
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.layout);
		BannerAds.loadBanner(context, true, adLayout);
		tempText = (TextView) findViewById(R.id.tempText);
		snowImage = (ImageView) findViewById(R.id.snowImg);
		// The chosen double is turned into text with an "f" suffix and parsed back by
		// Float.valueOf, which accepts that suffix. For example, 2.3 becomes "2.3f", then 2.3f,
		// and is shown as "2.3".
		tempText.setText("" + Float.valueOf(tempValues[random.nextInt(10)]
				+ "f").floatValue());

		// Rotation starts at 800 ms and the next runnable cancels it at 1500 ms, so it spins for
		// about 700 ms. The cancel step relies on this one having assigned slowRotateAnimation
		// first.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				slowRotateAnimation = AnimationUtils.loadAnimation(
						OptimizeActivity.this, R.anim.slow_rotate);
				snowImage.startAnimation(slowRotateAnimation);
			}
		}, 800);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				slowRotateAnimation.cancel();
				snowImage.clearAnimation();
			}
		}, 1500);

		titleText = (TextView) findViewById(R.id.textView8);
		cooledText = (TextView) findViewById(R.id.cooledText);
		tempSignText = (TextView) findViewById(R.id.tempSign);
		titleText.setTypeface(AppTypefaces.primaryTypeface);
		cooledText.setTypeface(AppTypefaces.primaryTypeface);
		tempText.setTypeface(AppTypefaces.primaryTypeface);
		tempSignText.setTypeface(AppTypefaces.secondaryTypeface);
	}

}
