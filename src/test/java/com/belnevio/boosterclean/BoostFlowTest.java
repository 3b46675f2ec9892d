/*
 * Drives the home screen's booster and cooler flows under Robolectric against a package manager
 * holding two user apps and one system app. Each test starts from home, clicks a tile, follows the
 * activities that get started and runs the clock to the moments the screens change. It then checks
 * views, toasts, activity-manager calls and the saved "boostTime" and "coolTime" preferences.
 * Those preferences carry state from one screen to the next, and a boost already recorded makes
 * home refuse another.
 */
package com.belnevio.boosterclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.activity.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoostFlowTest {


    /** Installs an app with a launcher activity; a system app when system is true. */
    static Drawable install(String pkg, boolean system) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the text after the last dot, so "com.example.chess" shows as "chess", the
        // names the list assertions match.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A MAIN/LAUNCHER intent filter on a Main activity gives the package a launcher entry
        // point, as an app installed on a device has.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        // The colour is the package-name length, 17 for chess and 16 for race, and the drawable is
        // returned so a test can check by identity which app's icon a view shows.
        Drawable icon = new ColorDrawable(pkg.length());
        pm.setApplicationIcon(pkg, icon);
        return icon;
    }

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept from installApps for the assertSame check on the boost screen's icon.
     */
    Drawable raceIcon;

    @Before
    public void installApps() {
        install("com.example.chess", false);
        raceIcon = install("com.example.race", false);
        // com.android.settings carries FLAG_SYSTEM, so it must stay out of the booster count and
        // list.
        install("com.android.settings", true);
    }

    @Test
    public void boosterPageCountsAndListsOtherUserApps() throws Exception {
        Activity home = AppFlow.home();
        AppFlow.idle(100);
        // Two, not three: the system app is left out.
        assertEquals("2", ((TextView) home.findViewById(R.id.noOfApps)).getText().toString());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        assertEquals("chess", ((TextView) list.getChildAt(0).findViewById(R.id.textview)).getText().toString());
        assertEquals("race", ((TextView) list.getChildAt(1).findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void boostStopsAppsShowsIconsAndFreeRamThenRefusesRepeat() throws Exception {
        // AsyncTasks run inline on the calling thread, so their work is done before the next
        // statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 MB in bytes (536870912); the cleaner screen later shows it as " 512.0MB".
        memory.availMem = 512L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(memory);

        Activity home = AppFlow.home();
        home.findViewById(R.id.boostNow).performClick();
        Activity boost = AppFlow.next(home);
        // getBackgroundPackage gives the package last passed to killBackgroundProcesses, which
        // must be one of the two user apps.
        assertTrue(Arrays.asList("com.example.chess", "com.example.race")
                .contains(shadowOf(am).getBackgroundPackage()));
        // At 2.3 s the boost screen shows race's icon, and by 3 s in all the boost time has been
        // saved.
        AppFlow.idle(2300);
        ImageView icon = (ImageView) boost.findViewById(R.id.boostImage);
        assertSame(raceIcon, icon.getBackground());
        AppFlow.idle(700);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("boostTime", 0) > 0);

        Activity cleaner = AppFlow.next(boost);
        AppFlow.idle(500);
        assertTrue(((TextView) cleaner.findViewById(R.id.size)).getText().toString().endsWith(" 512.0MB"));

        // Back from the cleaner leads to home, where the app list is hidden after the boost but
        // the count still reads 2.
        cleaner.onBackPressed();
        home = AppFlow.next(cleaner);
        AppFlow.idle(100);
        assertEquals(View.GONE, home.findViewById(R.id.listViewLay).getVisibility());
        assertEquals("2", ((TextView) home.findViewById(R.id.noOfApps)).getText().toString());
        // A second boost right after the first is turned down with a toast and starts no activity.
        home.findViewById(R.id.boostNow).performClick();
        assertEquals(context.getString(R.string.alreadyBoosted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void leavingHomeRightAfterABoostIsSafe() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("boostTime", System.currentTimeMillis()).commit();
        // setup() brings the activity to resumed and it is destroyed at once. Delayed work from
        // the fresh boost then runs in the 600 ms idle, and with no assertions the test passes
        // only if none of it throws.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        AppFlow.idle(600);
    }

    @Test
    public void coolSavesTimeAndShowsADropFromTheTable() throws Exception {
        Activity home = AppFlow.home();
        home.findViewById(R.id.coolerLay).performClick();
        Activity cooler = AppFlow.next(home);
        AppFlow.idle(2500);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("coolTime", 0) > 0);
        // 12 s after the click in all, the cooler hands over to the optimize screen.
        AppFlow.idle(9500);
        Activity optimize = AppFlow.next(cooler);
        String temp = ((TextView) optimize.findViewById(R.id.tempText)).getText().toString();
        // The shown drop must be one of these ten values, and which one is not fixed.
        assertTrue(temp, Arrays.asList("1.0", "1.3", "1.5", "1.6", "1.9", "2.0", "2.3", "2.5", "2.7", "3.0")
                .contains(temp));
    }

    @Test
    public void backFromCoolerStopsItsTimeline() throws Exception {
        Activity home = AppFlow.home();
        home.findViewById(R.id.coolerLay).performClick();
        Activity cooler = AppFlow.next(home);
        AppFlow.idle(1000);
        // Back within the first second returns home, and getNextStartedActivity consumes that
        // start.
        cooler.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(cooler).getNextStartedActivity().getComponent().getClassName());
        // Running 12 s further, past the point where the cooler opened the optimize screen in the
        // test above, must start nothing more.
        AppFlow.idle(12000);
        assertNull(shadowOf(cooler).getNextStartedActivity());
    }
}
