/*
 * Lazily creates one shared wrapper around a private SharedPreferences file, then returns that
 * same object on every later call.
 */
package app.audio.player;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

	final private static int MODE = Context.MODE_PRIVATE;
	final private static String PREF_NAME = "audio_player_plus";
	public static AppPrefs instance;

	public SharedPreferences prefs;

	public AppPrefs(Context context, final String name, final int mode) {
		prefs = context.getSharedPreferences(name, mode);
	}

	public static AppPrefs getInstance(Context context) {
		if (instance == null) {
			// Only the first call's context is used; later contexts are ignored.
			instance = new AppPrefs(context, PREF_NAME, MODE);
		}
		return instance;
	}
	 
}
