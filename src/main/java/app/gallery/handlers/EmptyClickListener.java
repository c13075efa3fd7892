/*
 * Click handler tied to a BottomSheetActivity that stores the activity but does nothing when
 * clicked, so a view using it reacts to no clicks.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class EmptyClickListener implements View.OnClickListener {
    public final BottomSheetActivity activity;

    public EmptyClickListener(BottomSheetActivity bottomSheetActivity) {
        this.activity = bottomSheetActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
