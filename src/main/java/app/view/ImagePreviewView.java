/*
 * A full-screen layout that shows one image loaded by Glide and lets the user pinch-zoom it. A
 * ScaleGestureDetector receives every touch on the image and multiplies the kept scale by each
 * step's factor, applying the result around the fingers' focus point.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

/**
 * Full-screen preview of one image: pinch to zoom in and out; the ttclose control is wired by the
 * caller.
 */
public class ImagePreviewView extends RelativeLayout {
    public ImageView imageView;
    /**
     * Kept across pinches, so each gesture continues from the last zoom; 1 is the fitted size.
     */
    public float scale = 1f;

    public ImagePreviewView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.image_preview_view, this, true);
        imageView = findViewById(R.id.ivPreviewImage);
        final ScaleGestureDetector detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The scale stays between the fitted size and five times it
                scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 5f));
                // Pivoting at the focus point keeps the spot between the fingers in place. Scale 2
                // with factor 1.5 gives 3, while factor 3 would give 6 and is held at 5.
                imageView.setPivotX(d.getFocusX());
                imageView.setPivotY(d.getFocusY());
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public void setImagePreview(String path) {
        // Loads the path asynchronously; scale and the view's scaling are not reset, so a new
        // image keeps the current zoom.
        Glide.with(getContext()).load(path).into(imageView);
    }
}
