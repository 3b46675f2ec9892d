/*
 * Full-screen animation shown before a chosen app is started. It reads the "item" and "app"
 * extras, shows that package's icon and an "<app> boosting" label, then runs a handler timeline at
 * 100, 800, 2700, 2750, 3000, 7000 and 9500 ms. In order, the steps grow the circle, show the
 * status, spin the loader, pulse the ripple, change the label, stop both animations and drop the
 * circle. The last step fades the layout, launches the app through ProcessHelper.launchApp and
 * finishes. The back key clears all pending steps, so leaving early also stops the launch.
 */
package com.belnevio.boosterclean.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.util.ProcessHelper;

public class LaunchActivity extends Activity {

        Handler handler = new Handler();

        RelativeLayout animLayout;
        RelativeLayout circleLayout;
        RelativeLayout statusLayout;
        String appName;

        Animation rotateAnim;
        Animation zoomInAnim;
        Animation downFromMiddleAnim;
        Animation growAnim;
        Animation fadeOutAnim;
        Animation pulseAnim;

        private ImageView circleImage;
        private ImageView rippleImage;
        private ImageView loadingImage;
        private TextView appNameText;
        private ImageView appIcon;

        int counter = 0;

        /**
         * With no ':' in txt the whole string is used, so "com.example.game" and
         * "com.example.game:x" both resolve to "com.example.game". An unknown package falls back
         * to the launcher icon.
         */
        public void showAppIcon(String txt){
            // the package name is the part before the first ':'
            String[] parts = txt.split(":");
            String packageName = parts[0];

            try {
                appIcon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
            }catch (PackageManager.NameNotFoundException e){
                appIcon.setImageResource(R.mipmap.ic_launcher);
            }
        }


        @Override
        public void onBackPressed() {
            // Dropping every queued step stops the 9500 ms step from launching the app after the
            // user has left.
            handler.removeCallbacksAndMessages(null);
            super.onBackPressed();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_launch);

            Intent intent = getIntent();
            // final so the 9500 ms runnable can capture it for launchApp.
            final String packageName = intent.getStringExtra("item");
            appName = intent.getStringExtra("app");

            circleImage = (ImageView) findViewById(R.id.circle);
            rippleImage = (ImageView) findViewById(R.id.rippleImg);
            loadingImage = (ImageView) findViewById(R.id.loading);
            appIcon = (ImageView) findViewById(R.id.appicon);
            appNameText = (TextView) findViewById(R.id.appname);
            animLayout = (RelativeLayout) findViewById(R.id.animLay);
            circleLayout = (RelativeLayout) findViewById(R.id.circleLay);
            statusLayout = (RelativeLayout) findViewById(R.id.statusLay);

            showAppIcon(packageName);


            appNameText.setTypeface(AppTypefaces.typeface);
            appNameText.setText(appName + " " + getResources().getString(R.string.boosting));



            rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
            zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
            downFromMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.down_from_middle);
            fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);

            // At 100 ms the circle grows into view.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    growAnim = AnimationUtils.loadAnimation(LaunchActivity.this,R.anim.grow_from_middle);
                    circleLayout.startAnimation(growAnim);
                    circleLayout.setVisibility(View.VISIBLE);

                }
            }, 100);

            // At 800 ms the status layout slides up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation arrowTextAnim = AnimationUtils.loadAnimation(LaunchActivity.this,R.anim.postoup);
                    statusLayout.setVisibility(View.VISIBLE);
                    statusLayout.startAnimation(arrowTextAnim);
                }
            }, 800);

            // Posted before the 2700 and 2750 ms steps but runs after them. The rotateAnim it
            // reloads is not started, so the loader keeps its earlier instance, and the 7000 ms
            // cancel targets this new one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    appNameText.setText(getResources().getString(R.string.speedup));
                    rotateAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.rotate);
                }
            }, 3000);

            // At 2700 ms the loader starts spinning; the ripple follows 50 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotateAnim = AnimationUtils.loadAnimation(LaunchActivity.this,R.anim.rotate);
                    loadingImage.startAnimation(rotateAnim);
                }
            }, 2700);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pulseAnim = AnimationUtils.loadAnimation(LaunchActivity.this,R.anim.pulse);
                    rippleImage.startAnimation(pulseAnim);
                }
            }, 2750);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // clearAnimation on each view is what stops the loader and the ripple;
                            // the circle then drops and is hidden.
                            rippleImage.clearAnimation();
                            pulseAnim.cancel();
                            loadingImage.clearAnimation();
                            rotateAnim.cancel();
                            downFromMiddleAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.down_from_middle);
                            circleLayout.startAnimation(downFromMiddleAnim);
                            circleLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }, 7000);

            // Runs 2.5 s after the circle drops, as the final step.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.fade_out);
                    animLayout.startAnimation(fadeOutAnim);
                    animLayout.setVisibility(View.GONE);
                    // The app is launched before finish so this screen does not return to the grid
                    // first; back cancels these runnables.
                    ProcessHelper.launchApp(LaunchActivity.this, packageName);
                    LaunchActivity.this.finish();
                }
            }, 9500);

        }
    }
