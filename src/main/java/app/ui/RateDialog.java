/*
 * Rating prompt dialog with three buttons, inflated from its own layout in the constructor. Each
 * button stores the current time and a matching boolean in the rater preferences of the activity
 * reached through the listener, then dismisses through the listener's callback. The positive
 * button also calls the activity's rateApp. The listener must be a BottomSheetCallbackListener and
 * must be set before any tap, since onClick casts and uses it without a check.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.gallery.handlers.BottomSheetCallbackListener;

import androidx.appcompat.app.AlertDialog;

import app.common.PrefsHelper;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.util.Date;

public class RateDialog extends AlertDialog implements View.OnClickListener {
    public AlertDialog dialog;
    /**
     * Must be a BottomSheetCallbackListener: any other RateDialogListener makes onClick throw
     * ClassCastException, and null makes it throw NullPointerException.
     */
    public RateDialogListener listener;
    public Button negativeButton;
    public Button positiveButton;
    public Button thirdButton;
    public TextView titleTextView;
    public TextView messageTextView;

    public interface RateDialogListener {
    }

    public RateDialog(Context context) {
        super(context, 0);
        // Inflated with a null parent, so the root view gets no layout params from a container.
        View inflate = LayoutInflater.from(context).inflate(R.layout.ratedailog_layout, null);
        // Uses the inflated layout as the dialog's custom view
        setView(inflate);
        this.titleTextView = inflate.findViewById(R.id.tvISwiftDailogTitle);
        this.messageTextView = inflate.findViewById(R.id.tvISwiftDailogMessage);
        this.positiveButton = inflate.findViewById(R.id.btnIswiftPositive);
        this.negativeButton = inflate.findViewById(R.id.btnIswiftNegative);
        this.thirdButton = inflate.findViewById(R.id.btnIswiftThird);
        this.thirdButton.setOnClickListener(this);
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        // Points at this same instance.
        this.dialog = this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch stores milliseconds since the epoch from new Date().getTime() under its own
        // date key, and sets its own flag: after_not_now_date with not_now_added, rate_date with
        // rate_added, and never_date with never_added.
        if (id == R.id.btnIswiftNegative) {
            BottomSheetCallbackListener bottomSheetCallbackListener = (BottomSheetCallbackListener) this.listener;
            PreferenceStore preferenceStore = bottomSheetCallbackListener.activity.raterPreferences;
            long time = new Date().getTime();
            SharedPreferences.Editor editor = preferenceStore.prefs.edit();
            editor.putLong("after_not_now_date", time);
            // apply saves in the background, so the click does not wait on disk.
            editor.apply();
            PrefsHelper.putBoolean(bottomSheetCallbackListener.activity.raterPreferences.prefs, "not_now_added", true);
            bottomSheetCallbackListener.callback.dismiss();
        } else if (id == R.id.btnIswiftPositive) {
            BottomSheetCallbackListener bottomSheetCallbackListener = (BottomSheetCallbackListener) this.listener;
            PreferenceStore preferenceStore = bottomSheetCallbackListener.activity.raterPreferences;
            long time = new Date().getTime();
            SharedPreferences.Editor editor = preferenceStore.prefs.edit();
            editor.putLong("rate_date", time);
            editor.apply();
            PrefsHelper.putBoolean(bottomSheetCallbackListener.activity.raterPreferences.prefs, "rate_added", true);
            // Dismisses before calling rateApp, so the prompt is already closed when the rating
            // flow starts.
            bottomSheetCallbackListener.callback.dismiss();
            bottomSheetCallbackListener.activity.rateApp();
        } else if (id == R.id.btnIswiftThird) {
            BottomSheetCallbackListener bottomSheetCallbackListener = (BottomSheetCallbackListener) this.listener;
            PreferenceStore preferenceStore = bottomSheetCallbackListener.activity.raterPreferences;
            long time = new Date().getTime();
            SharedPreferences.Editor editor = preferenceStore.prefs.edit();
            editor.putLong("never_date", time);
            editor.apply();
            PrefsHelper.putBoolean(bottomSheetCallbackListener.activity.raterPreferences.prefs, "never_added", true);
            bottomSheetCallbackListener.callback.dismiss();
        }
    }
}
