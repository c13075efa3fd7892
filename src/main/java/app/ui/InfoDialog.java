/*
 * Custom alert dialog with a title, a message, a content frame and two buttons, built from its
 * layout in onCreate. Dialog.onCreate runs on the first show(), so the view fields are null until
 * then; callers must call show() before setting text, as BaseActivity does. Taps on the OK and
 * cancel buttons go to the GrantListener in actionListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.utils.FontUtils;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

public class InfoDialog extends AlertDialog implements View.OnClickListener {
    public Button cancelButton;
    public Context context;
    public FrameLayout containerLayout;
    /**
     * Must be non-null by the time a button is tapped, because onClick calls it without a check.
     */
    public GrantListener actionListener;
    public TextView messageView;
    public Button okButton;
    public TextView titleView;

    public interface GrantListener {
        void onCancel();

        void onConfirm();
    }

    public interface InfoCallback {
        void onCancel();

        void onSelected(String str);
    }

    public InfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A null view, or a view whose typeface is null, is left unchanged; other views get the title
     * font.
     */
    public static void applyTypeface(TextView textView, Context context) {
        String str;
        if (textView != null) {
            if (textView.getTypeface() == null) {
                return;
            }
            str = FontUtils.titleFont;
        } else {
            str = FontUtils.defaultFont;
        }
        if (textView != null) textView.setTypeface(FontUtils.getTypeface(context, str));
    }

    /**
     * Called before show(), cancelButton is still null; the exception is swallowed and nothing
     * changes.
     */
    public void hideCancelButton() {
        try {
            this.cancelButton.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces whatever the content frame holds with this one view. Before show() the frame is
     * null, so the call only prints the exception.
     */
    public void setContent(View view) {
        try {
            this.containerLayout.removeAllViews();
            this.containerLayout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Title taps also arrive here but match neither id, so they do nothing.
        if (id == R.id.btnInfoCancle) {
            this.actionListener.onCancel();
        } else if (id == R.id.btnInfoOk) {
            this.actionListener.onConfirm();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A transparent window background lets the layout draw its own shape in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // AlertDialog sets these flags when it has no text field; clearing them lets views in the
        // layout take focus and bring up the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.info_dialog);
        this.okButton = (Button) findViewById(R.id.btnInfoOk);
        this.cancelButton = (Button) findViewById(R.id.btnInfoCancle);
        this.messageView = (TextView) findViewById(R.id.tvInfoMessage);
        this.titleView = (TextView) findViewById(R.id.tvInfoTitle);
        this.containerLayout = (FrameLayout) findViewById(R.id.flContainer);
        this.titleView.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }
}
