/*
 * Reads the theme's elevation-overlay settings once when it is built: whether the overlay is on,
 * the overlay color, the surface color and the screen density. Missing attributes fall back to
 * false and color 0. Because every field is final, a theme or density change needs a new instance.
 */
package ui.elevation;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import com.google.android.material.R;

public class ElevationOverlayConfig {

    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float displayDensity;

    public ElevationOverlayConfig(Context context) {
        overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayDensity = displayMetrics.density;
    }
}
