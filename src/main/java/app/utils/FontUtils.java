/*
 * Makes the app's title and body typefaces from system font family names and caches each in a
 * static map the first time it is asked for, so later calls reuse the same Typeface object.
 */
package app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's two fonts, taken from the system font families and kept once made.
 */
public final class FontUtils {
    public static final String titleFont = "sans-serif-medium";
    public static final String defaultFont = "sans-serif";
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void init(Context context) {
        // init only fills the cache early; a later getTypeface would make the same fonts on
        // demand.
        getTypeface(context, titleFont);
        getTypeface(context, defaultFont);
    }

    /**
     * synchronized so two threads cannot both miss the cache and store different objects for one
     * name.
     */
    public static synchronized Typeface getTypeface(Context context, String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.create(name, Typeface.NORMAL);
            typefaces.put(name, typeface);
        }
        return typeface;
    }

    /** The text in the title font, as an action-bar title. */
    public static SpannableString styledText(Context context, String text) {
        SpannableString styled = new SpannableString(text);
        // The span names the font family instead of using the cached Typeface, and covers the text
        // from its first to its last character.
        styled.setSpan(new TypefaceSpan(titleFont), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
