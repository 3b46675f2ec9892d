/*
 * Shows a post-boost result screen. On creation it kills background apps through ProcessHelper,
 * sets the static flag MainActivity.isActive to true and loads a banner into the layout. A handler
 * then reveals the result in three steps: at 500 ms the tick and the available-memory figure, at
 * 800 ms the labels, and at 1500 ms the bottom bar. Back, Done and the back key all leave through
 * closeToMain, which starts MainActivity with a right-push transition and finishes this screen.
 */
package com.belnevio.boosterclean.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.util.BannerAds;
import com.belnevio.boosterclean.util.ProcessHelper;

public class CleanerActivity extends Activity {


        /**
         * Set to this activity at the start of onCreate; closeToMain and the delayed runnables use
         * it to load animations and build intents.
         */
        Context context;

        private Animation scaleUpAnim;

        private Animation bottomSlideAnim;
        private Animation upAnim;

        Handler handler = new Handler();
        private TextView appTitleText;
        private TextView boostLabelText;
        private TextView sizeText;
        private ImageView tickImage;
        private LinearLayout bottomLayout;
        private TextView boostedText;

        private Animation fadeInAnim;


        /**
         * Takes a View so it fits the click-handler signature; the view itself is ignored.
         */
        public void Back(View v){
            closeToMain();
        }

        public void Done(View v){
            closeToMain();
        }



        /**
         * overridePendingTransition comes straight after startActivity so the push-right animation
         * applies to this switch.
         */
        public void closeToMain(){
            Intent intent=new Intent(context,MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            this.finish();
        }

        @Override
        public void onBackPressed() {
            // Runs closeToMain first so MainActivity is started; super then does the default back
            // handling on the already finishing activity.
            closeToMain();
            super.onBackPressed();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = this;
            setContentView(R.layout.activity_cleaner);

            LinearLayout layout   = (LinearLayout) findViewById(R.id.layout);
            BannerAds.loadBanner(context,true,layout);

            boostedText = (TextView) findViewById(R.id.boostedText);
            boostLabelText = (TextView) findViewById(R.id.boost);
            sizeText = (TextView) findViewById(R.id.size);
            tickImage = (ImageView) findViewById(R.id.tick);
            bottomLayout = (LinearLayout) findViewById(R.id.bottomLay);
            appTitleText = (TextView)findViewById(R.id.appTitle);



            appTitleText.setTypeface(AppTypefaces.typeface);
            boostLabelText.setTypeface(AppTypefaces.typeface);
            sizeText.setTypeface(AppTypefaces.typeface);
            boostedText.setTypeface(AppTypefaces.typeface);

            // Loaded once here and reused; the same fadeInAnim instance is later started on two
            // views at 800 ms.
            bottomSlideAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
            upAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
            fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);

            // The kill runs now, and the memory figure is read 500 ms later, after this call has
            // returned.
            ProcessHelper.killBackgroundApps(this);
            MainActivity.isActive = true;

            // The size text is filled in here but stays hidden until it is made visible at 800 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scaleUpAnim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    tickImage.startAnimation(scaleUpAnim);
                    tickImage.setVisibility(View.VISIBLE);

                    double avail = ProcessHelper.getAvailableMemory(context);
                    // Negative readings are clamped, so -12.5 would be shown as the ram label
                    // followed by "0.0MB".
                    if (avail<0){
                        avail=0.0;
                    }
                    sizeText.setText(getString(R.string.ram)+" " +Double.toString(avail) + "MB");

                }
            }, 500);

            // Both views get the same Animation object, so their fade-ins play together.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boostLabelText.setVisibility(View.VISIBLE);
                    boostLabelText.startAnimation(fadeInAnim);
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.startAnimation(fadeInAnim);
                }
            }, 800);

            // The bottom bar is the last step and appears only after the tick and texts are
            // already shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomLayout.setAnimation(bottomSlideAnim);
                    bottomLayout.startAnimation(bottomSlideAnim);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }, 1500);


        }

}
