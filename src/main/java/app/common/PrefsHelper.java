/*
 * Static helpers shared by screens: reading trimmed text from input fields, saving one boolean
 * preference, building strings and paths, and starting a Glide drawable load with a thumbnail.
 */
package app.common;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Small shared helpers: text of input fields, a saved flag, string building and a drawable
 * request.
 */
public final class PrefsHelper {
    public static String getText(EditText editText) {
        // Trimmed, so a field holding only spaces reads as "" and textLength gives 0.
        return editText.getText().toString().trim();
    }

    public static int textLength(EditText editText) {
        return getText(editText).length();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        // apply() writes in the background and reports no failure to the caller.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static StringBuilder toBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String joinPath(String... parts) {
        // No separator is inserted: joinPath("a", "/", "b") gives "a/b", so callers supply the
        // slashes.
        return String.join("", parts);
    }

    public static RequestBuilder<Drawable> loadDrawable(int resId, RequestManager manager, float thumbnail) {
        // thumbnail is a size multiplier: 0.1f first shows a tenth-size copy while the full
        // drawable loads.
        return manager.load(resId).thumbnail(thumbnail);
    }
}
