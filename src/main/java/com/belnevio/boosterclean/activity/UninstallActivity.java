/*
 * Shows a two-page pager with tabs. onCreate inflates the layout, gives the ViewPager an adapter
 * built on the support fragment manager, then binds the TabLayout to that pager, so the tab labels
 * come from the adapter's getPageTitle. Each page's fragment loads and lists its own apps.
 */
package com.belnevio.boosterclean.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.fragment.InstalledAppsFragment;
import com.belnevio.boosterclean.fragment.SystemAppsFragment;

/**
 * App manager: installed user apps on the first page, system apps on the second. Back simply
 * finishes it, so the home screen under it shows again.
 */
public class UninstallActivity extends AppCompatActivity {

    /**
     * This is an inner, non-static class so that getPageTitle can call the activity's getString.
     */
    private class UninstallPagerAdapter extends FragmentPagerAdapter {

        UninstallPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The pager always has two pages. getItem and getPageTitle treat every position other
            // than 0 as the second page.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that page yet.
            // So each fragment is created once per page, not on every swipe.
            if (position == 0) {
                return new InstalledAppsFragment();
            }
            return new SystemAppsFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.tab_installed : R.string.tab_system);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);
        ViewPager viewPager = (ViewPager) findViewById(R.id.uninstallPager);
        viewPager.setAdapter(new UninstallPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.uninstallTabs);
        // This runs after setAdapter, so the tabs are filled from this adapter's two titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
