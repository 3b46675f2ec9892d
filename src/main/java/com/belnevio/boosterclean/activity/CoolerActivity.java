/*
 * Plays a timed device-cooling sequence, then hands off to OptimizeActivity. In onCreate a
 * main-thread handler queues runnables at 300, 500, 2500, 5500, 6000, 7000, 7500, 8000 and 12000
 * ms. Together they slide in the inner layout, show and update the scanning text, swap the phone
 * layout for the cooler layout, spin the fan and fade in snow, and at 12 s open OptimizeActivity
 * and finish. At 2500 ms the current time is stored under "coolTime" in the default shared
 * preferences. The back layout and the back key both call closeToMain, which drops every queued
 * runnable before returning to MainActivity.
 */
package com.belnevio.boosterclean.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.util.BannerAds;

public class CoolerActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    /**
     * Created while the activity is built on the main thread, so every posted runnable runs on the
     * UI thread.
     */
    Handler handler = new Handler();
    private RelativeLayout backLayout;

    ImageView snowImage;
    ImageView fanImage;
    TextView coolingText;
    TextView scanningDescText;
    TextView scanningText;
    TextView footerText;

    private RelativeLayout fanCenterLayout;
    private RelativeLayout mobileLayout;
    private RelativeLayout coolerLayout;
    private RelativeLayout innerLayout;

    Animation rotateAnim;
    Animation fadeInAnim;
    Animation growAnim;
    Animation pulseAnim;

    Animation bottomToFixAnim;
    Animation fadeOutAnim;
    Animation fadeInCoolerAnim;

    public void closeToMain(){
        // Clears every pending step, including the 12 s jump to OptimizeActivity; without this the
        // timeline would keep running after the user has gone back to MainActivity.
        handler.removeCallbacksAndMessages(null);
        Intent intent=new Intent(context,MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        closeToMain();
        // super runs after closeToMain, on an activity that is already finishing.
        super.onBackPressed();
    }

    /**
     * Both are set in onCreate; the editor is kept so the 2500 ms step can write through it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onClick(View v) {
        // Only backlay has this activity registered as its listener, so this is the only case.
        switch (v.getId()) {
            case R.id.backlay:
                closeToMain();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooler);
        context = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        snowImage = (ImageView) findViewById(R.id.snowImg);
        fanImage = (ImageView) findViewById(R.id.fanImg);
        fanCenterLayout = (RelativeLayout) findViewById (R.id.centerFanLay);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileLay);
        coolerLayout = (RelativeLayout) findViewById(R.id.coolerLay);
        innerLayout = (RelativeLayout) findViewById(R.id.innerLay);

        backLayout = (RelativeLayout) findViewById(R.id.backlay);
        scanningText = (TextView) findViewById(R.id.ScanningTxt);
        coolingText = (TextView) findViewById(R.id.coolingTxt);
        scanningDescText = (TextView) findViewById(R.id.ScanningDesTxt);
        footerText = (TextView) findViewById(R.id.textView8);

        footerText.setTypeface(AppTypefaces.typeface);
        scanningText.setTypeface(AppTypefaces.typeface);
        coolingText.setTypeface(AppTypefaces.typeface);
        scanningDescText.setTypeface(AppTypefaces.typeface);

        // Several of these fields are reloaded inside the runnables before use, so each step
        // starts a fresh Animation instance rather than replaying the same one.
        pulseAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
        bottomToFixAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtofix_position);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        growAnim = AnimationUtils.loadAnimation(context,R.anim.grow_from_middle);


        // At 500 ms the scanning text slides up into view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation arrowTextAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                scanningText.setVisibility(View.VISIBLE);
                scanningText.startAnimation(arrowTextAnim);
            }
        }, 500);

        // At 2500 ms the scanning text changes to the CPU string and the description fades in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanningText.setText(getResources().getString(R.string.Scanning_cpu));
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                scanningDescText.setVisibility(View.VISIBLE);
                scanningDescText.startAnimation(fadeInAnim);
                prefsEditor.putLong("coolTime", System.currentTimeMillis());
                // commit writes synchronously on the UI thread and stores the moment the scan step
                // was shown as "coolTime".
                prefsEditor.commit();

            }
        }, 2500);

        // Registered after the posts, but every posted step is delayed, so the back control is
        // live before any of them runs.
        backLayout.setOnClickListener(this);

        // Posted after the 500 ms and 2500 ms steps but fires first, because the handler orders
        // steps by delay, not by posting order.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This already runs on the UI thread, so runOnUiThread runs the inner block at
                // once rather than queuing it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        innerLayout.startAnimation(bottomToFixAnim);
                    }
                });
            }
        }, 300);

        // At 5500 ms the phone layout fades out and is removed from layout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        fadeOutAnim = AnimationUtils.loadAnimation(CoolerActivity.this,R.anim.fade_out);
                        mobileLayout.startAnimation(fadeOutAnim);
                        mobileLayout.setVisibility(View.GONE);
                    }
                });
            }
        }, 5500);

        // At 6000 ms, half a second after the phone layout goes, the cooler layout fades in to
        // take its place.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        fadeInAnim = AnimationUtils.loadAnimation(CoolerActivity.this,R.anim.fade_in);
                        coolerLayout.startAnimation(fadeInAnim);
                        coolerLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 6000);

        // At 7000 ms the centre fan layout plays a grow animation and is set to GONE.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
                        fanCenterLayout.startAnimation(growAnim);
                        fanCenterLayout.setVisibility(View.GONE);
                    }
                });
            }
        }, 7000);

        // At 7500 ms the cooling text fades in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        fadeInAnim = AnimationUtils.loadAnimation(CoolerActivity.this,R.anim.fade_in);
                        coolingText.startAnimation(fadeInAnim);
                        coolingText.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 7500);

        // At 8000 ms the fan starts rotating and the snow image fades in; both keep going until
        // the 12 s hand-off.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                        fanImage.startAnimation(rotateAnim);
                        fadeInCoolerAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_in_cooler);
                        snowImage.startAnimation(fadeInCoolerAnim);
                        snowImage.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 8000);

        // At 12 s the screen moves on to OptimizeActivity instead of returning to the main screen;
        // closeToMain removes these runnables, so this does not fire once the user has left.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The interstitial is started with this activity as context after
                        // OptimizeActivity is launched and before this screen finishes.
                        startActivity(new Intent(context,OptimizeActivity.class));
                        BannerAds.initInterstitial(CoolerActivity.this);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        CoolerActivity.this.finish();
                    }
                });
            }
        }, 12000);

    }
}
