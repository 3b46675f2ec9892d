/*
 * Drives the app under Robolectric through AppFlow to check that the ad page and banners appear
 * when R.bool.ads_enabled is true and disappear when it reads false. The second test installs the
 * AdsOff shadow for this. Both tests reach the done screen through doneScreen and read banners
 * through banner.
 */
package com.belnevio.boosterclean.util;

import static org.junit.Assert.*;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.*;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;
import com.belnevio.boosterclean.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.*;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannersShowWhileAdsOn() throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppFlow.home();
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewAds).getVisibility());
        // After five idle seconds the pager is expected on index 1, the ad page, whose fragment
        // view holds the banner.
        AppFlow.idle(5000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Ad", banner(home.getSupportFragmentManager().getFragments().get(1).getView()));

        home.findViewById(R.id.coolerLay).performClick();
        Activity cooler = AppFlow.next(home);
        // Twelve idle seconds let the cooler screen advance, so the activity after it is the
        // result screen.
        AppFlow.idle(12000);
        Activity result = AppFlow.next(cooler);
        assertEquals("Ad", banner(result.getWindow().getDecorView()));
        result.onBackPressed();
        Activity done = doneScreen(AppFlow.next(result));
        assertEquals("Ad", banner(done.getWindow().getDecorView()));
        // With a banner shown, the done image is expected to be gone; the second test expects it
        // visible.
        assertEquals(View.GONE, done.findViewById(R.id.imgDone).getVisibility());
    }

    @Test
    @Config(shadows = AdsOff.class)
    public void noAdPageNorBannerWhileAdsOff() throws Exception {
        Activity home = AppFlow.home();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.viewAds).getVisibility());
        Activity done = doneScreen(home);
        assertNotEquals("Ad", banner(done.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, done.findViewById(R.id.imgDone).getVisibility());
    }

    private static Activity doneScreen(Activity home) throws Exception {
        home.findViewById(R.id.JunkLay).performClick();
        Activity junk = AppFlow.next(home);
        junk.findViewById(R.id.btnClean).performClick();
        AppFlow.idle(2000);
        // Waiting goes on until the junk screen reports isFinishing, so the activity taken next is
        // the one it started.
        AppFlow.idleUntil(junk::isFinishing);
        return AppFlow.next(junk);
    }

    /** Text of the last view in "layout", where a banner goes. */
    private static CharSequence banner(View screen) {
        ViewGroup layout = screen.findViewById(R.id.layout);
        // An empty layout makes this getChildAt(-1), which returns null; null is not a TextView,
        // so banner returns null.
        View last = layout.getChildAt(layout.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    /** Reads R.bool.ads_enabled as false; the app's resources stay untouched. */
    @Implements(Resources.class)
    public static class AdsOff extends ShadowResources {
        @RealObject Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            // For ads_enabled this gives false without a call; every other id reaches the real
            // getBoolean.
            return id != R.bool.ads_enabled && reflector(Real.class, real).getBoolean(id);
        }
    }

    @ForType(Resources.class)
    interface Real {
        @Direct boolean getBoolean(int id);
    }
}
