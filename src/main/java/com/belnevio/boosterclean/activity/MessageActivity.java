/*
 * Shows a message screen whose done button closes it; with ads enabled it loads a banner into the
 * root layout and hides the done image, otherwise it shows the image.
 */
package com.belnevio.boosterclean.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.util.AppConfig;
import com.belnevio.boosterclean.util.BannerAds;

public class MessageActivity extends AppCompatActivity{
	Button doneButton;
	private ImageView doneImage;
	private LinearLayout rootLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initViews();
		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if(AppConfig.isAdEnabled(MessageActivity.this)){
			BannerAds.loadBanner(MessageActivity.this, true, rootLayout);
			doneImage.setVisibility(View.GONE);
		}else{
			doneImage.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Must run before the listener and visibility calls in onCreate, since those fields stay null
	 * until these lookups run.
	 */
	private void initViews() {
		doneButton = (Button) findViewById(R.id.btnDone);
		doneImage = (ImageView) findViewById(R.id.imgDone);
		rootLayout = (LinearLayout) findViewById(R.id.layout);
	}

}
