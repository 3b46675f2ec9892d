/*
 * Saves lists of strings in the default shared preferences by joining them into one string with a
 * fixed three-character separator, and splits that string back into a list on read. Because of
 * this, an element containing the separator comes back as several elements.
 */
package com.belnevio.boosterclean.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class StringListStore
{
	public StringListStore(Context context)
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private SharedPreferences preferences;

	/**
	 * Used by getList when the key is absent from preferences.
	 */
	private String defaultValue = "";

	public ArrayList<String> getList(String key)
	{
		// Returns a new modifiable list each call, so changes to it are not saved until setList is
		// called.
		return new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString(key, defaultValue), "\u201a\u2017\u201a")));
	}

	public void setList(String key, ArrayList<String> list)
	{
		// Only setList checks the key; getList passes it through unchecked.
		requireKey(key);
		SharedPreferences.Editor editor = preferences.edit();
		String[] array = new String[list.size()];
		editor.putString(key, TextUtils.join("\u201a\u2017\u201a", list.toArray(array)));
		// apply saves the change in memory at once and writes it to disk in the background.
		editor.apply();
	}

	public void requireKey(String key)
	{
		if (key == null)
		{
			throw new NullPointerException();
		}
	}
}
