/*
 * Wraps the "launcher" SharedPreferences file for reading and writing ints and strings. Each
 * getInstance call creates a new wrapper, but all of them share the same underlying private
 * preferences file.
 */
package com.teltatia.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private PreferenceHelper(Context context, String file) {
		editor = null;

		if (context == null) {
			// Fails fast here, because a null Context would otherwise fail later on first access.
			throw new IllegalArgumentException("the context is null");
		}

		prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context, "launcher");
	}

	public int getInt(final String key, final int defValue) {
		return prefs.getInt(key, defValue);
	}

	public String getString(final String key, final String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean putInt(final String key, final int value) {
		editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously and returns whether the write succeeded. Callers on the UI
		// thread block until the write finishes.
		return editor.commit();
	}

	public boolean putString(final String key, final String value) {
		editor = prefs.edit();
		editor.putString(key, value);
		return editor.commit();
	}
}
