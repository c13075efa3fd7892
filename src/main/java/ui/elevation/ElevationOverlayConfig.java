package ui.elevation;

import android.content.Context;
import android.util.DisplayMetrics;

import b.t.u;

import app.resources.dimen.b_2;

/**
 * Holds theme-derived overlay values read once from the given context; the fields are final, so
 * later theme or configuration changes are not picked up.
 */
public class ElevationOverlayConfig {

    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float displayDensity;

    public ElevationOverlayConfig(Context context) {
        overlayEnabled = u.j0(context, b_2.elevationOverlayEnabled, false);
        overlayColor = u.F(context, b_2.elevationOverlayColor, 0);
        surfaceColor = u.F(context, b_2.colorSurface, 0);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayDensity = displayMetrics.density;
    }
}
