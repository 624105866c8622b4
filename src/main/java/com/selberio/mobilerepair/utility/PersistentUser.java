/*
 * Stores a single boolean flag in a private SharedPreferences file. setLogin writes true, and
 * isLogged reads it back, returning false until setLogin has run once.
 */
package com.selberio.mobilerepair.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, across launches, that the user has pressed Start once.
 */
public class PersistentUser {

    private static final String PREFS_NAME = "persistent_user";
    private static final String KEY_LOGGED = "logged";

    public static boolean isLogged(Context context) {
        return getPreferences(context).getBoolean(KEY_LOGGED, false);
    }

    public static void setLogin(Context context) {
        getPreferences(context).edit().putBoolean(KEY_LOGGED, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Both methods open the same file by this name, so a flag written by one is seen by the
        // other, even after a restart.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
