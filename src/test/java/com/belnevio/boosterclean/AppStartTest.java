/*
 * Checks that launching ends on MainActivity and that home needs two back presses to close: the
 * first only shows the "Press again to exit!" toast and keeps the activity running, the second
 * finishes it.
 */
package com.belnevio.boosterclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnevio.boosterclean.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeAndBackTwiceExits() throws Exception {
        Activity home = AppFlow.home();
        assertTrue(home instanceof MainActivity);

        home.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
