/*
 * Bottom sheet for the in-folder screen, with a new-folder row, one row each for hiding images,
 * videos, audio and documents, and a top area that closes it. onCreateView inflates the layout,
 * hides the new-folder row when the arguments carry "RBG" equal to "11", and sends all clicks to
 * onClick. Each hide row dismisses the listener's callback and starts the matching gallery screen
 * for a result. That screen receives the current folder's absolute path as "hidepath" and
 * FROM_IN_FOLDER set to true. The listener must be assigned before any row is tapped.
 */
package ui.player.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ads.AdManager;

import app.gallery.handlers.InFolderCallbackHandler;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.DocGallery;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;

import java.io.File;

public class HideOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Every row click except the top area casts this to InFolderCallbackHandler, so another
     * implementation throws ClassCastException and null throws NullPointerException.
     */
    public HideOptionsListener listener;
    /**
     * This row is kept in a field because onCreateView may hide it depending on the arguments.
     */
    public RelativeLayout rlCreateFolderL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.CustBottomSheetTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottomsheet_dialog, container, false);
        rlCreateFolderL = view.findViewById(R.id.rlCreateNewFolder);
        RelativeLayout rlHideImageBottom = view.findViewById(R.id.rlHideImageBottom);
        RelativeLayout rlHideVideoBottom = view.findViewById(R.id.rlHideVideoBottom);
        RelativeLayout rlHideAudioBottom = view.findViewById(R.id.rlHideAudioBottom);
        RelativeLayout rlHideDocumentBottom = view.findViewById(R.id.rlHidePdfBottom);
        // With no arguments, getArguments returns null; the exception that follows is caught and
        // the new-folder row stays visible.
        try {
            Bundle bundle = getArguments();
            if (bundle.getString("RBG") != null) {
                String from = bundle.getString("RBG");
                // Only the exact value "11" hides the row; any other value, or none, leaves it
                // shown.
                if (from.equals("11")) {
                    rlCreateFolderL.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View topView = view.findViewById(R.id.topview);

        rlCreateFolderL.setOnClickListener(HideOptionsSheet.this);
        rlHideImageBottom.setOnClickListener(HideOptionsSheet.this);
        rlHideVideoBottom.setOnClickListener(HideOptionsSheet.this);
        rlHideAudioBottom.setOnClickListener(HideOptionsSheet.this);
        rlHideDocumentBottom.setOnClickListener(HideOptionsSheet.this);
        topView.setOnClickListener(HideOptionsSheet.this);

        AdManager.buildAdRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Each hide case dismisses first and then launches with its own request code (321 images,
        // 432 videos, 43 audio, 441 documents), so the results can be told apart.
        switch (view.getId()) {
            case R.id.rlCreateNewFolder:
                ((InFolderCallbackHandler) listener).callback.dismiss();
                break;

            case R.id.rlHideImageBottom: {
                InFolderCallbackHandler handler = (InFolderCallbackHandler) listener;
                handler.callback.dismiss();
                // Wrapping folderPath in a File and taking getAbsolutePath turns a relative path
                // into an absolute one.
                handler.activity.startActivityForResult(new Intent(handler.activity, GalleryActivity.class)
                        .putExtra("hidepath", new File(handler.activity.folderPath).getAbsolutePath())
                        .putExtra("FROM_IN_FOLDER", true), 321);
                break;
            }

            case R.id.rlHideVideoBottom: {
                InFolderCallbackHandler handler = (InFolderCallbackHandler) listener;
                handler.callback.dismiss();
                handler.activity.startActivityForResult(new Intent(handler.activity, VidGalleryActivity.class)
                        .putExtra("hidepath", new File(handler.activity.folderPath).getAbsolutePath())
                        .putExtra("FROM_IN_FOLDER", true), 432);
                break;
            }

            case R.id.rlHideAudioBottom: {
                InFolderCallbackHandler handler = (InFolderCallbackHandler) listener;
                handler.callback.dismiss();
                handler.activity.startActivityForResult(new Intent(handler.activity, AudioGalleryActivity.class)
                        .putExtra("hidepath", new File(handler.activity.folderPath).getAbsolutePath())
                        .putExtra("FROM_IN_FOLDER", true), 43);
                break;
            }

            case R.id.rlHidePdfBottom: {
                InFolderCallbackHandler handler = (InFolderCallbackHandler) listener;
                handler.callback.dismiss();
                handler.activity.startActivityForResult(new Intent(handler.activity, DocGallery.class)
                        .putExtra("hidepath", new File(handler.activity.folderPath).getAbsolutePath())
                        .putExtra("FROM_IN_FOLDER", true), 441);
                break;
            }

            case R.id.topview:
                // The top area dismisses this sheet itself rather than the handler's callback.
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Marker interface with no methods; it only types the listener field, which onClick casts to
     * the concrete handler.
     */
    public interface HideOptionsListener {
    }
}
