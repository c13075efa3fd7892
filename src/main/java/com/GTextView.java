/*
 * Paints the text with a diagonal linear gradient from the start color to the end color, and
 * rebuilds the shader on the paint each time layout reports changed bounds.
 */
package com;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

public class GTextView extends TextView {

    public GTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            ContextCompat.getColor(getContext(), R.color.red);
            ContextCompat.getColor(getContext(), R.color.tab_indicator_color);
            ContextCompat.getColor(getContext(), R.color.end_color);
            // Integer division runs before the float conversion, so a measured width of 301 gives
            // 150.0; the gradient runs from the top-left corner to the view's center.
            float width = Float.parseFloat(String.valueOf(getMeasuredWidth() / 2));
            float height = Float.parseFloat(String.valueOf(getMeasuredHeight() / 2));

            int leftColor = ContextCompat.getColor(getContext(), R.color.start_color);
            int rightColor = ContextCompat.getColor(getContext(), R.color.end_color);
            // CLAMP keeps the end color past the center, so the lower-right half of the text is
            // solid end color.
            getPaint().setShader(new LinearGradient(0F, 0F, width, height, leftColor, rightColor, Shader.TileMode.CLAMP));
        }
    }
}
