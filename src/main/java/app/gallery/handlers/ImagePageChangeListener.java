/*
 * Keeps ImagePreviewActivity's currentPosition and title in step with the ViewPager; only page
 * selection is handled, and the scroll callbacks are empty.
 */
package app.gallery.handlers;

import androidx.viewpager.widget.ViewPager;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.ImagePreviewActivity;

public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ImagePreviewActivity activity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }

    // Updates the "current/total" title for the newly shown page
    @Override
    public void onPageSelected(int position) {
        this.activity.currentPosition = position;
        // Pages are zero-based, so the third of 10 images (position 2) shows "3/10".
        String formattedValue = String.valueOf(this.activity.currentPosition + 1) + "/" + this.activity.images.size();
        this.activity.applyTitle(formattedValue);
    }

    public ImagePageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }
}
