/*
 * A ProgressBar drawn and measured sideways, so it fills from bottom to top, with touch drags
 * setting progress by vertical position. Measurement and size callbacks hand the superclass
 * swapped width and height, and drawing rotates the canvas to match. setProgress replays the last
 * recorded sizes through onSizeChanged after each change.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.VideoPlayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class VaultVerticalProgressBar extends ProgressBar {

    public int width, height, oldWidth, oldHeight;

    public VaultVerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

    }

    @Override
    public void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by the height maps the superclass's horizontal
        // drawing onto this vertical area.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);

    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec,
                                       int heightMeasureSpec) {
        // The specs go in swapped and the results come out swapped back, so the superclass
        // measures a horizontal bar.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);

        this.width = w;
        this.height = h;
        this.oldWidth = oldw;
        this.oldHeight = oldh;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // The top of the view gives max and the bottom gives 0: with max 100 and height
                // 200, y = 50 sets 75. A y below the bottom gives a negative value, which
                // setProgress turns into 0.
                setProgress(getMax()
                        - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                break;
        }
        // Every action is consumed while the bar is enabled, so the rest of the drag keeps
        // arriving here.
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            super.setProgress(0);
        } else {
            super.setProgress(progress);
        }
        onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
