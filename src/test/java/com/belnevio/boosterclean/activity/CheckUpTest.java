/*
 * Tests the periodic check-up. Starting the app schedules a repeating alarm aimed at
 * NotificationReceiver unless the "autoDetectChk" preference is off. The fired alarm posts
 * notification 1, which opens Splash. The settings screen toggles that preference together with
 * the alarm and the notification, and also offers rating and feedback intents. The shadow alarm
 * and notification managers and the default preferences are fields read across the tests.
 */
package com.belnevio.boosterclean.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;
import com.belnevio.boosterclean.AppFlow;
import com.belnevio.boosterclean.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CheckUpTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Sends the first scheduled alarm's PendingIntent and idles the main looper so the receiver
     * has run before this returns. The PendingIntent is returned so the caller can cancel that
     * alarm.
     */
    private PendingIntent fireCheckUp() throws Exception {
        PendingIntent checkUp = alarms.getScheduledAlarms().get(0).operation;
        checkUp.send();
        shadowOf(Looper.getMainLooper()).idle();
        return checkUp;
    }

    @Test
    public void startSchedulesCheckUpOnlyWhenOn() throws Exception {
        prefs.edit().putBoolean("autoDetectChk", false).commit();
        AppFlow.launch();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Clearing the preferences restores the default, under which the check-up is on.
        prefs.edit().clear().commit();
        AppFlow.launch();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // A 15-minute repeat, 900000 ms.
        assertEquals(15 * 60 * 1000L, alarm.interval);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void checkUpPostsNotificationThatOpensApp() throws Exception {
        AppFlow.launch();
        fireCheckUp();
        assertEquals(Splash.class.getName(),
                shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsToggleRateFeedbackBack() throws Exception {
        Activity home = AppFlow.home();
        // Cancelling the fired alarm empties the schedule, so the single alarm counted after
        // turning it back on is the new one.
        app.getSystemService(AlarmManager.class).cancel(fireCheckUp());
        assertNotNull(notifications.getNotification(1));
        home.findViewById(R.id.settingLay).performClick();
        Activity settings = AppFlow.next(home);
        TextView on = settings.findViewById(R.id.notifyOnTxt), off = settings.findViewById(R.id.notifyOffTxt);
        // The lit colour marks whether on or off is active, and on starts lit because the check-up
        // defaults to on.
        int lit = settings.getResources().getColor(R.color.listitem);
        assertEquals(lit, on.getCurrentTextColor());

        settings.findViewById(R.id.autoDetectLay).performClick();
        assertEquals(lit, off.getCurrentTextColor());
        assertFalse(prefs.getBoolean("autoDetectChk", true));
        // Turning the check-up off also removes notification 1.
        assertNull(notifications.getNotification(1));

        settings.findViewById(R.id.autoDetectLay).performClick();
        assertEquals(lit, on.getCurrentTextColor());
        assertTrue(prefs.getBoolean("autoDetectChk", false));
        assertEquals(1, alarms.getScheduledAlarms().size());

        settings.findViewById(R.id.RateUslay).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store's details page for this app's package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
        settings.findViewById(R.id.feedbackLay).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The feedback mail's subject carries the device model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(Build.MODEL));

        settings.onBackPressed();
        assertTrue(AppFlow.next(settings) instanceof MainActivity);
    }
}
