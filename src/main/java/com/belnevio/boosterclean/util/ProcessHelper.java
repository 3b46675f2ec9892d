/*
 * Keeps app lists in public static fields that the adapters read directly. fill replaces labels
 * and icons with either running or installed user apps, and loadInstalledPackages replaces
 * packages with launchable apps. toggleSelection edits selectedIds. checkSdkVersion must run
 * before killBackgroundApps, because legacyKill decides whether only running apps or every
 * installed user app is targeted. Lists are replaced rather than cleared, so an adapter sees new
 * contents only after it is notified.
 */
package com.belnevio.boosterclean.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that a boost stops, the launchable apps for the game picker, and the picker's
 * selection.
 */
public class ProcessHelper {

    /** Set where getRunningAppProcesses still lists other apps' processes (before API 22). */
    public static boolean legacyKill;

    /**
     * Runs parallel to icons: index i of both lists describes the same app, because fill adds to
     * them in one loop.
     */
    public static ArrayList<String> labels = new ArrayList<String>();
    public static ArrayList<Drawable> icons = new ArrayList<Drawable>();
    /**
     * The picker's launchable apps; AppListAdapter reads this list by position.
     */
    public static ArrayList<ApplicationInfo> packages = new ArrayList<ApplicationInfo>();
    public static ArrayList<String> selectedNames = new ArrayList<String>();
    /**
     * Positions in packages, not package names. toggleSelection adds or removes one position at a
     * time, so no position appears twice.
     */
    public static ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    public static void checkSdkVersion() {
        // LOLLIPOP_MR1 is API 22, so legacyKill is true on API 21 and below. It stays false until
        // this runs.
        legacyKill = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static void loadRunningProcesses(Context context) {
        fill(context, runningApps(context));
    }

    public static void loadAppInfos(Context context) {
        fill(context, installedApps(context));
    }

    public static void killBackgroundApps(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without legacyKill, every installed user app is passed, whether it is running or not.
        List<ApplicationInfo> apps = legacyKill ? runningApps(context) : installedApps(context);
        for (ApplicationInfo app : apps) {
            // Only background processes are stopped. The call needs the KILL_BACKGROUND_PROCESSES
            // permission.
            manager.killBackgroundProcesses(app.packageName);
        }
    }

    /** Free RAM in MB. */
    public static double getAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // availMem is in bytes, and 1048576 = 1024 * 1024. For example, 536870912 bytes gives
        // 512.0.
        return info.availMem / 1048576.0;
    }

    public static void loadInstalledPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        // A new list replaces the old one, so the adapter must be notified. selectedIds is not
        // cleared, and its positions now refer to the new order.
        packages = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Leaves out this app and any package without a launcher activity. System apps that
            // have a launcher icon are kept.
            if (!app.packageName.equals(context.getPackageName())
                    && pm.getLaunchIntentForPackage(app.packageName) != null) {
                packages.add(app);
            }
        }
    }

    public static void toggleSelection(int position) {
        if (selectedIds.contains(position)) {
            // Integer.valueOf forces remove(Object). remove(int) would instead drop whatever sits
            // at index position.
            selectedIds.remove(Integer.valueOf(position));
        } else {
            selectedIds.add(position);
        }
    }

    /** The part of the entry before ':' is the package. */
    public static void launchApp(Context context, String entry) {
        // getLaunchIntentForPackage returns null for a package that has no launcher activity or is
        // not installed; then nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(entry.split(":")[0]);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private static void fill(Context context, List<ApplicationInfo> apps) {
        PackageManager pm = context.getPackageManager();
        // New lists rather than clear(), so a reference taken before this call keeps the old
        // contents.
        labels = new ArrayList<String>();
        icons = new ArrayList<Drawable>();
        for (ApplicationInfo app : apps) {
            labels.add(pm.getApplicationLabel(app).toString());
            icons.add(pm.getApplicationIcon(app));
        }
    }

    /** Installed user apps other than this one. */
    private static List<ApplicationInfo> installedApps(Context context) {
        List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (isOtherUserApp(context, app)) {
                apps.add(app);
            }
        }
        return apps;
    }

    /** User apps other than this one that have a running process. */
    private static List<ApplicationInfo> runningApps(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        List<String> seen = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null process list gives an empty result.
        if (processes == null) {
            return apps;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // One process can carry several packages, and one package can run in several
            // processes. seen keeps each app from being checked or added twice.
            for (String name : process.pkgList) {
                if (seen.contains(name)) {
                    continue;
                }
                seen.add(name);
                try {
                    ApplicationInfo app = pm.getApplicationInfo(name, 0);
                    if (isOtherUserApp(context, app)) {
                        apps.add(app);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // the process's package is gone; nothing to stop
                }
            }
        }
        return apps;
    }

    private static boolean isOtherUserApp(Context context, ApplicationInfo app) {
        // A zero AND with FLAG_SYSTEM means the system flag is not set. An app passes only if that
        // holds and it is not this app.
        return (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                && !app.packageName.equals(context.getPackageName());
    }
}
