/*
 * Base fragment that holds layout resource ids for the song list and provides a toast helper using
 * the fragment's context.
 */
package app.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

public class BaseFragment extends Fragment {
    public static int fragmentLayoutId = R.layout.fragment_allsongfragment;
    public int listLayoutId = R.layout.fragment_allsongfragment_list;

    public void showMessage(String str) {
        // requireContext throws when the fragment is not attached, so call this only while it is
        // attached; a null message is shown as "null".
        Toast.makeText(requireContext(), "" + str, Toast.LENGTH_SHORT).show();
    }
}
