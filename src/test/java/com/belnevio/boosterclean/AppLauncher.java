package com.belnevio.boosterclean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric: the launcher activity from the manifest,
 * then the clock runs until the home screen shows. Prints each screen and its visible texts.
 * Run it with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity splash = AppFlow.launch();
        // Printing after 1500 ms shows the splash while it is still up; the further 3100 ms must
        // be long enough for it to have started the home screen before next() is called.
        AppFlow.idle(1500);
        print(splash);
        AppFlow.idle(3100);
        Activity home = AppFlow.next(splash);
        AppFlow.idle(3000);
        print(home);
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("On screen: " + activity.getClass().getName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so returning here skips all its children too.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out so only readable labels are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
