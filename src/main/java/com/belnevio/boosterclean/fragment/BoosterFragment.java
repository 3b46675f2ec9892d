/*
 * Builds the booster screen. onCreateView inflates the layout, and bindViews looks up the widgets
 * before initContent uses them. initContent then sets the typefaces, chooses between the app list
 * and the boosted card, and schedules two delayed animations. It also fills ProcessHelper's shared
 * static state (process data, the selected names from the stored Games list and the installed
 * packages). Finally it shows the label count and attaches a horizontal AppNameAdapter.
 */
package com.belnevio.boosterclean.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.adapter.AppNameAdapter;
import com.belnevio.boosterclean.loader.StringListStore;
import com.belnevio.boosterclean.util.ProcessHelper;

import java.util.concurrent.TimeUnit;

import asus.com.mobilenice.cleanmaster.R;

public class BoosterFragment extends Fragment {

    private View rootView;
    Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private ImageView boostImage;
    private TextView boostedText;
    private TextView calculateText;
    private LinearLayout headingLayout;
    private TextView appCountText;
    private TextView slowAppsText;
    /**
     * Runs the delayed UI steps of initContent. The no-argument constructor binds it to the looper
     * of the thread that creates the fragment.
     */
    private Handler handler = new Handler();
    private RelativeLayout boostedCardsLayout;
    private RelativeLayout listViewLayout;
    private Animation boostAnimation;
    private Animation fadeInAnimation;
    private AppNameAdapter appAdapter;
    RecyclerView recyclerView;
    private StringListStore gameStore;

    /**
     * Expects bindViews to have filled every view field first. getActivity() must be non-null,
     * since the context, preferences and loaders all come from the activity.
     */
    private void initContent() {
        context = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferencesEditor = preferences.edit();
        boostedText.setTypeface(AppTypefaces.textTypeface);
        calculateText.setTypeface(AppTypefaces.textTypeface);
        appCountText.setTypeface(AppTypefaces.numberTypeface);
        slowAppsText.setTypeface(AppTypefaces.textTypeface);
        // The boosted card is shown only within two minutes of the last boost
        long time = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2);
        // Example: with boostTime at 1,000,000 ms and now at 1,090,000 ms, time is 970,000, which
        // is below boostTime, so the boosted card shows. A missing boostTime defaults to 0, which
        // any current time exceeds, so the list shows.
        if (time >= preferences.getLong("boostTime", 0)) {
            listViewLayout.setVisibility(View.VISIBLE);
            boostedCardsLayout.setVisibility(View.GONE);
        } else {
            listViewLayout.setVisibility(View.GONE);
            boostedCardsLayout.setVisibility(View.VISIBLE);
            // Half a second later the boost image slides in with push_left_in and is set visible
            // in the same step.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    boostAnimation = AnimationUtils
                            .loadAnimation(context, R.anim.push_left_in);
                    boostImage.startAnimation(boostAnimation);
                    boostImage.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
        // Runs in both branches: two seconds after creation, the calculating text is hidden and
        // the heading fades in.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                calculateText.setVisibility(View.GONE);
                fadeInAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.fade_in);
                headingLayout.setVisibility(View.VISIBLE);
                headingLayout.startAnimation(fadeInAnimation);
            }
        }, 2000);
        ProcessHelper.checkSdkVersion();
        // The flag is read only after checkSdkVersion has run. It picks which ProcessHelper loader
        // fills the process data from the activity.
        if (ProcessHelper.legacyKill) {
            ProcessHelper.loadRunningProcesses(getActivity());
        } else {
            ProcessHelper.loadAppInfos(getActivity());
        }
        gameStore = new StringListStore(getActivity());
        // The stored Games list is placed in ProcessHelper.selectedNames before
        // loadInstalledPackages is called.
        ProcessHelper.selectedNames = gameStore.getList("Games");
        ProcessHelper.loadInstalledPackages(getActivity());
        // Shows the size of ProcessHelper.labels as the loads above leave it. Prepending the empty
        // string turns the int into text.
        appCountText.setText(""
                + ProcessHelper.labels.size());
        // Horizontal and not reversed. The adapter receives only the activity, not a list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        appAdapter = new AppNameAdapter(getActivity());
        recyclerView.setAdapter(appAdapter);

    }

    /**
     * Each cast throws ClassCastException if the id in the inflated layout names a different view
     * type.
     */
    private void bindViews(View view) {
        boostedCardsLayout = (RelativeLayout) view
                .findViewById(R.id.boosted_cardsLay);
        listViewLayout = (RelativeLayout) view.findViewById(R.id.listViewLay);
        boostImage = (ImageView) view.findViewById(R.id.boostImg);
        boostedText = (TextView) view.findViewById(R.id.boostedText);
        calculateText = (TextView) view.findViewById(R.id.calculateText);
        headingLayout = (LinearLayout) view.findViewById(R.id.headingLay);
        appCountText = (TextView) view.findViewById(R.id.noOfApps);
        slowAppsText = (TextView) view.findViewById(R.id.slowAppsText);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_booster, container, false);
        bindViews(rootView);
        initContent();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
