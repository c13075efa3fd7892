// Stand-in for a pinch-zoom touch handler from a library that can't be had (only its obfuscated
// name is known): set on an ImageView, it zooms the image by pinching (1x to 5x), drags it while
// zoomed, and reports a single tap to its OnSingleTapListener.
package pinchzoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PinchZoomTouchHandler implements View.OnTouchListener {

    /** Single-tap callback. */
    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private final Matrix fitMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private ImageView view;
    private float scale = 1f;

    public PinchZoomTouchHandler(Context context, final OnSingleTapListener callback) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
                if (next == 1f) {
                    matrix.set(fitMatrix);
                } else {
                    matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                }
                scale = next;
                view.setImageMatrix(matrix);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    view.setImageMatrix(matrix);
                }
                return scale > 1f;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view != v) {
            // Starts from the fitted image the view shows, then draws through our own matrix.
            view = (ImageView) v;
            fitMatrix.set(view.getImageMatrix());
            matrix.set(fitMatrix);
            view.setScaleType(ImageView.ScaleType.MATRIX);
            view.setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        if (v.getParent() != null) {
            // While zoomed the drag pans the image instead of turning the page.
            v.getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return true;
    }
}
