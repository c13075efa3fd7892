/*
 * A single tap on the zoomable image flips the preview chrome. When the bottom bar is visible, the
 * tap hands off to activity.hideToolbars; otherwise the bottom bar and toolbar are both shown
 * directly.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.ImagePreviewActivity;

import pinchzoom.PinchZoomTouchHandler;

public class ToolbarVisibilityListener implements PinchZoomTouchHandler.OnSingleTapListener {
    public final ImagePreviewActivity activity;

    public ToolbarVisibilityListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        if (this.activity.bottomLayout.getVisibility() == View.VISIBLE) {
            this.activity.hideToolbars(this.activity.toolbar);
            return;
        }
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        this.activity.toolbar.setVisibility(View.VISIBLE);
    }
}
