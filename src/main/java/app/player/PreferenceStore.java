/*
 * Reads and writes int and long values in one SharedPreferences file; writes use apply, so they
 * are saved in the background, and both always return 0.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Static, so each new PreferenceStore swaps the file for every instance.
     */
    public static SharedPreferences preferences;
    public static PreferenceStore instance;

    public PreferenceStore(Context context, String prefName, int mode) {
        preferences = context.getSharedPreferences(prefName, mode);
    }

    public int getInt(String key, int value) {
        return preferences.getInt(key, value);
    }

    public int putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
        return 0;
    }

    public int putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
        return 0;
    }

}
