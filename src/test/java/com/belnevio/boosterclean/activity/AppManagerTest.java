/*
 * Tests the app manager's two tabs, installed and system apps, with package sizes that arrive
 * late. Each package is added with a code size, and the LateSizes shadow answers every size query
 * 100 ms after the call. The test idles until both pages have replaced their loading header.
 * Helpers read each page's header and sorted row names, and the test then checks the totals, the
 * uninstall request for one row, and that back finishes only the manager.
 */
package com.belnevio.boosterclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppFlow;
import com.belnevio.boosterclean.fragment.InstalledAppsFragment;
import com.belnevio.boosterclean.fragment.SystemAppsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * One mebibyte, 1048576 bytes; 2 * MB and 5 * MB size the other test apps.
     */
    private static final int MB = 1 << 20;

    /** The system answers each size query a moment later, as a device's package service does. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class LateSizes extends ShadowApplicationPackageManager {
        @Implementation(minSdk = 24)
        @Override
        protected void getPackageSizeInfoAsUser(String pkg, int uid,
                @ClassName("android.content.pm.IPackageStatsObserver") Object observer) {
            // Posting the super call defers the stock shadow's answer, so the observer runs only
            // after getPackageSizeInfoAsUser has returned.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> LateSizes.super.getPackageSizeInfoAsUser(pkg, uid, observer), 100);
        }
    }

    private static void install(String pkg, String label, boolean system, long codeSize) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        // FLAG_INSTALLED marks each package as present, and FLAG_SYSTEM puts Dialer on the system
        // tab.
        pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = codeSize;
        // Registering PackageStats with the package lets size queries report its codeSize.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(pi, stats);
    }

    private static View page(Activity a, Class<? extends Fragment> type) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            // The first fragment of the wanted type is taken, and its view is that tab's page.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static List<String> shown(View page) {
        // Only rows currently attached to the RecyclerView are read, and sorting makes the check
        // independent of adapter order.
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.uninstallName)).getText().toString());
        }
        Collections.sort(names);
        // The header goes first, so index 0 is the top text and the rest are names.
        names.add(0, ((TextView) page.findViewById(R.id.topText)).getText().toString());
        return names;
    }

    @Test
    @Config(shadows = LateSizes.class)
    public void appManagerSplitsUserAndSystemAppsAndUninstalls() throws Exception {
        install("com.example.notes", "Notes", false, MB);
        install("com.example.chess", "Chess", false, 2 * MB);
        install("com.vendor.dialer", "Dialer", true, 5 * MB);
        Activity home = AppFlow.home();
        home.findViewById(R.id.appManagerLay).performClick();
        Activity manager = AppFlow.next(home);
        AppFlow.idle(500);
        String loading = manager.getString(R.string.dialog_load);
        // Runs the clock until neither page's header is still the loading text.
        AppFlow.idleUntil(() -> !shown(page(manager, InstalledAppsFragment.class)).get(0).equals(loading)
                && !shown(page(manager, SystemAppsFragment.class)).get(0).equals(loading));

        TabLayout tabs = (TabLayout) manager.findViewById(R.id.uninstallTabs);
        assertEquals(manager.getString(R.string.tab_installed), tabs.getTabAt(0).getText());
        assertEquals(manager.getString(R.string.tab_system), tabs.getTabAt(1).getText());
        // The app itself is a user app too (no size of its own).
        View installed = page(manager, InstalledAppsFragment.class);
        // Three user apps, Notes 1 MB + Chess 2 MB + the app itself at 0, make 3.00 MB. The system
        // tab holds Dialer alone at 5.00 MB.
        assertEquals(Arrays.asList(manager.getString(R.string.software_top_text, 3, "3.00 MB"),
                "Booster Clean", "Chess", "Notes"), shown(installed));
        assertEquals(Arrays.asList(manager.getString(R.string.software_top_text, 1, "5.00 MB"), "Dialer"),
                shown(page(manager, SystemAppsFragment.class)));

        RecyclerView list = (RecyclerView) installed.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Notes".equals(((TextView) row.findViewById(R.id.uninstallName)).getText().toString())) {
                // The Notes row is found by its name rather than its index.
                row.findViewById(R.id.uninstallButton).performClick();
            }
        }
        Intent delete = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The delete request names the package through a package: URI.
        assertEquals("package:com.example.notes", delete.getDataString());

        manager.onBackPressed();
        // Back closes only the manager, and home stays open beneath it.
        assertTrue(manager.isFinishing());
        assertFalse(home.isFinishing());
    }
}
