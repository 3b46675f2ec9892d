/*
 * Shows a banner ad. The fragment inflates its ad layout and passes the LinearLayout inside it to
 * BannerAds.loadBanner, together with the host activity.
 */
package com.belnevio.boosterclean.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnevio.boosterclean.util.BannerAds;

import asus.com.mobilenice.cleanmaster.R;

public class AdFragment extends Fragment {
    private View view;
    private static final String TAG = AdFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_ad, container, false);
        LinearLayout containerLay = (LinearLayout) view.findViewById(R.id.layout);
        // This runs before the view is returned, so getActivity() is the hosting activity here.
        // The meaning of the boolean flag lies in BannerAds.
        BannerAds.loadBanner(getActivity(), true, containerLay);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
