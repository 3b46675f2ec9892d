/*
 * Runs a timed full-screen boost animation and then moves on to CleanerActivity. onCreate kills
 * background apps through ProcessHelper and queues delayed UI steps on one handler. At 500 ms the
 * pre-boost text slides up, at 1000 ms the circle and light fade in, and at 2300 ms BoostTask
 * starts. At 2500 ms the text changes to "boosting", and at 3000 ms the boost text fades in and
 * the time is saved. BoostTask flashes icons taken from ProcessHelper.icons one at a time, then
 * opens the cleaner screen and finishes this activity. The back key is swallowed throughout.
 */
package com.belnevio.boosterclean.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.util.BannerAds;
import com.belnevio.boosterclean.util.ProcessHelper;

import java.util.ArrayList;

public class BoostActivity extends Activity {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    ArrayList<Drawable> drawables;
    /**
     * Created with the activity on the main thread, so every posted runnable runs on the UI
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Number of icons BoostTask will flash, set in doInBackground.
     */
    int progressTotal = 0;

    private Animation blinkAnimation;
    /**
     * Loads a fresh blink animation each time and shows the twinkle over the current icon;
     * BoostTask runs it once per icon.
     */
    public Runnable blinkStarter = new Runnable() {
        public void run() {
            blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
            twinkleImage.startAnimation(blinkAnimation);
            twinkleImage.setVisibility(View.VISIBLE);
        }
    };

    private TextView preBoostText, boostText;
    private ImageView boostImage, circleImage, lightImage, twinkleImage;
    private Animation fixAnimation, fadeAnimation;

    public void applyBarColor(int color) {
        // The status and navigation bar colour setters exist from Lollipop on; older versions keep
        // the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag the window ignores the status bar colour set next.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        applyBarColor(getResources().getColor(R.color.colorAccentDark));

        setContentView(R.layout.activity_boost);

        preBoostText = (TextView) findViewById(R.id.preBoostText);
        boostText = (TextView) findViewById(R.id.boostText);

        circleImage = (ImageView) findViewById(R.id.boostCircle);
        boostImage = (ImageView) findViewById(R.id.boostImage);
        lightImage = (ImageView) findViewById(R.id.boostLight);
        twinkleImage = (ImageView) findViewById(R.id.boostTwinkle);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.move_upward);
                preBoostText.setVisibility(View.VISIBLE);
                preBoostText.startAnimation(anim);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preBoostText.setText(getResources().getString(R.string.boosting));
            }
        }, 2500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                boostText.setVisibility(View.VISIBLE);
                boostText.startAnimation(fadeAnimation);
                // Stores when the boost ran under "boostTime"; commit writes synchronously before
                // the text animation continues.
                editor.putLong("boostTime", System.currentTimeMillis());
                editor.commit();
            }
        }, 3000);

        preBoostText.setTypeface(AppTypefaces.typeface);
        boostText.setTypeface(AppTypefaces.typeface);
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        // Called right away, before any of the delayed steps above run.
        ProcessHelper.killBackgroundApps(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                circleImage.setVisibility(View.VISIBLE);
                lightImage.setVisibility(View.VISIBLE);

                circleImage.startAnimation(fadeAnimation);
                lightImage.startAnimation(fadeAnimation);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Started before the 2500 ms text change, so icons begin flashing while the text
                // still reads its first message.
                new BoostTask().execute();
            }
        }, 2300);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here keeps the user on the animation until BoostTask moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // Shows the app icons one by one, then opens the cleaner screen
    public class BoostTask extends AsyncTask<String, Drawable, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work.
            super.onPreExecute();
            try {
                // If reading the list throws, drawables stays null; doInBackground then fails on
                // size(), the error is logged, and onPostExecute still opens the cleaner screen.
                drawables = ProcessHelper.icons;
                Log.e("LOG", drawables.size() + "");
            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPreExecute() Exception: " + e.getMessage());

            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // More than ten icons shows only half, rounded down: 15 icons flash 7, while 8
                // icons flash all 8.
                if (drawables.size() > 10) {
                    progressTotal = drawables.size() / 2;
                } else {
                    progressTotal = drawables.size();
                }


                for (int i = 0; i < progressTotal; i++) {
                    try {
                        // One icon every 600 ms, so 7 icons take about 4.2 s before the final 100
                        // ms pause.
                        Thread.sleep(600);

                        // Each publish leads to one onProgressUpdate call on the UI thread with
                        // that icon.
                        publishProgress(drawables.get(i));
                    } catch (Exception e) {
                        Log.i("makemachine", e.getMessage());
                    }
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation doInBackground Exception: " + e.getMessage());

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            super.onProgressUpdate(values);
            try {
                // Already on the UI thread here, so the blink starts at once.
                runOnUiThread(blinkStarter);
                boostImage.setVisibility(View.VISIBLE);
                fixAnimation = AnimationUtils.loadAnimation(context, R.anim.top_tofix_pos);
               
                boostImage.startAnimation(fixAnimation);

                boostImage.setBackgroundDrawable(values[0]);

                // Clears the icon and twinkle after 500 ms, before the next icon arrives 600 ms
                // after the last one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boostImage.setBackgroundDrawable(null);
                        boostImage.setVisibility(View.GONE);
                        twinkleImage.clearAnimation();
                        twinkleImage.setVisibility(View.GONE);
                    }
                }, 500);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // on boost complete
                Intent boosted = new Intent(BoostActivity.this, CleanerActivity.class);
                startActivity(boosted);
                // Set up after the cleaner activity has been started but before this one finishes.
                BannerAds.initInterstitial(BoostActivity.this);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPostExecute Exception: " + e.getMessage());
            }
        }
    }

}
