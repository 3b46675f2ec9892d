package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences behind one instance; every write is saved at once.
 */
public class AppPrefs {
    private static AppPrefs instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized AppPrefs getInstance(Context context) {
        // The static instance keeps the application context, not the caller's, so it never holds
        // on to an activity.
        Context appContext = context.getApplicationContext();
        // A new application (as in each test run) gets its own instance.
        if (instance == null || instance.context != appContext) {
            instance = new AppPrefs(appContext);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit() writes synchronously, so the value is on disk when this returns, and it blocks
        // the calling thread.
        prefs.edit().putBoolean(key, value).commit();
    }
}
