/*
 * Shows the agreement screen; tapping its bottom button records acceptance under "key_agreement"
 * in the app preferences, opens the passcode setup screen and finishes this activity. Views are
 * looked up through findCachedViewById, which memoizes findViewById results by id, and the back
 * button closes the whole task instead of returning to an earlier screen.
 */
package com.normerio.galleryvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.audio.player.AppPrefs;
import app.utils.FontUtils;
import app.ui.BaseActivity;
import app.common.PrefsHelper;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.NewPassCode;

import java.util.HashMap;

public final class AgreementActivity extends BaseActivity {
    public HashMap viewCache;
    public AppPrefs localDataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.localDataManager = AppPrefs.getInstance(this);
        this.setContentView(R.layout.activity_agreement);
        String fontName;
        // When the button exists and already has a typeface, it is switched to the title font.
        if (this.findCachedViewById(R.id.btnBottom) != null) {
            if (((Button) this.findCachedViewById(R.id.btnBottom)).getTypeface() != null) {
                fontName = FontUtils.titleFont;
                ((Button) this.findCachedViewById(R.id.btnBottom)).setTypeface(FontUtils.getTypeface(this, fontName));
            }
        } else {
            fontName = FontUtils.defaultFont;
            ((Button) this.findCachedViewById(R.id.btnBottom)).setTypeface(FontUtils.getTypeface(this, fontName));
        }

        this.findCachedViewById(R.id.btnBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // The flag is stored before NewPassCode starts, and finishing here keeps this
                // screen off the back stack.
                PrefsHelper.putBoolean(localDataManager.prefs, "key_agreement", true);
                startActivity((new Intent(AgreementActivity.this, NewPassCode.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

        });
    }

    /**
     * Memoizes lookups in viewCache keyed by the boxed id; a null result is stored too but reads
     * back as null, so a missing view is searched again on every call. Entries are never cleared,
     * so this is only valid after setContentView.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity; any Throwable falls back to finishing only this one.
        try {
            this.finishAffinity();
        } catch (Throwable e) {
            this.finish();
        }

    }
}
