/*
 * Holder for one SharedPreferences file opened by name and mode; callers read and write through
 * prefs directly.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public static PreferenceStore instance = null;
    public SharedPreferences prefs;

    public PreferenceStore(Context context, String name, int mode) {
        this.prefs = context.getSharedPreferences(name, mode);
    }
}
