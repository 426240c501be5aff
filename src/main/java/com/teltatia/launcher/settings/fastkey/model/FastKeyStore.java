/*
 * A process-wide singleton that maps a remote key code to a package name in the private
 * SharedPreferences file "fla", using the key code's decimal string as the preference key.
 */
package com.teltatia.launcher.settings.fastkey.model;

import android.content.Context;
import android.content.SharedPreferences;

public class FastKeyStore {
    private static FastKeyStore instance;
    private static SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * The preferences and a single shared editor are created once, and every write commits
     * synchronously.
     */
    private FastKeyStore(Context context) {
        prefs = context.getSharedPreferences("fla", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static FastKeyStore getInstance(Context context) {
        if (instance == null)
            instance = new FastKeyStore(context);
        return instance;
    }

    /**
     * Returns null when no package is bound to the key.
     */
    public String getStoredPackage(int keyCode) {
        String key = String.valueOf(keyCode);
        return prefs.getString(key, null);
    }

    public void removeKey(int keyCode) {
        editor.remove(String.valueOf(keyCode));
        editor.commit();
    }

    public void putPackage(int keyCode, String packageName) {
        editor.putString(String.valueOf(keyCode), packageName);
        editor.commit();
    }
}
