package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.AppPrefs;
import app.ui.BaseActivity;

import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ExitActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/** What every test does: reset the app's statics before it, then wait, tap and read screens as a user. */
public final class Steps {
    /** Clears the app statics the screens read, gives storage, and returns the app's (empty) prefs. */
    public static SharedPreferences reset() {
        ShadowEnvironment.addExternalDir("storage");
        AppPrefs.instance = null;
        app.ui.PreferenceStore.instance = null;
        app.player.PreferenceStore.instance = null;
        MyApplication.enabled = false;
        BaseActivity.homeKeyExitEnabled = true;
        BaseActivity.permissionRequestStep = 0;
        ExitActivity.openActivities.clear();
        // Background work runs at once; its results wait on the main looper like on a device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the storage root of the first test that shared a file.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(RecyclerView list, int position) {
        click(row(list, position));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog() {
        return (T) ShadowDialog.getLatestDialog();
    }

    static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /** The row of list at the adapter position. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of list that shows text. */
    public static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first shown view under root whose text is text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes the bytes to file, making its folders. */
    public static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
