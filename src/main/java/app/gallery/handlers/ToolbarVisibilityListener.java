package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.ImagePreviewActivity;

/**
 * A tap toggles the toolbar and bottom layout together.
 */
public class ToolbarVisibilityListener implements c.b.a.b_2.b_3 {
    public final ImagePreviewActivity activity;

    public ToolbarVisibilityListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The bottom layout's visibility alone decides the direction for both bars.
        if (this.activity.bottomLayout.getVisibility() == View.VISIBLE) {
            this.activity.hideToolbars(this.activity.toolbar);
            return;
        }
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        this.activity.toolbar.setVisibility(View.VISIBLE);
    }
}
