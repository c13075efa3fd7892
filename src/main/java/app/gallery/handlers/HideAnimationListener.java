/*
 * Animation listener that, once a hide animation ends, takes the given layout out of view and
 * shows the activity's hideFab.
 */
package app.gallery.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

public class HideAnimationListener implements Animation.AnimationListener {
    public final InFolderActivity activity;
    public final LinearLayout layout;

    public HideAnimationListener(InFolderActivity inFolderActivity, LinearLayout linearLayout) {
        this.activity = inFolderActivity;
        this.layout = linearLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the layout stops taking space; hideFab is shown only
        // after this, when the animation has finished.
        this.layout.setVisibility(View.GONE);
        animation.cancel();
        this.activity.hideFab.show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
