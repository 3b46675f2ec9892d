package com.belnevio.boosterclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the app as Android does (the launcher activity from the manifest) and
 * follows the screens that the app itself opens.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Resolves MAIN/LAUNCHER through the PackageManager and starts that activity. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // resolveActivity returns null when no activity handles MAIN/LAUNCHER, and then this line
        // throws NullPointerException.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(intent);
    }

    /** Starts the launcher and runs the clock until Splash has opened the home screen. */
    public static Activity home() throws Exception {
        Activity splash = launch();
        // This must cover however long Splash waits before opening the home screen. Otherwise next
        // throws "started no activity".
        idle(4600);
        return next(splash);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component whose class loads in the test's class loader.
        // Otherwise getComponent() is null or forName throws.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last; fails if it asked for none. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call gives the one
        // after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(intent);
    }

    /** Runs the main looper's clock forward. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper's clock in small steps, up to 5 s, until done holds: for work that
     *  a background thread of the app's does meanwhile. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 steps of 10 ms give at most about 5 s of real time and 5 s of looper time. The
        // method returns quietly when time runs out, so the caller must still assert the result.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // The real sleep gives the app's thread time to run, and idle then runs what it posted
            // to the main looper.
            Thread.sleep(10);
            idle(10);
        }
    }
}
