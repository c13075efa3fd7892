/*
 * Collects a security question choice, its answer and a recovery email, storing them in AppPrefs
 * under SecurityQuestionNumber, SecurityAnswer and recovery_email. The spinner listener saves the
 * question index on every change. The answer and email are saved only after validateAnswer passes,
 * either from the keyboard Done action or from the submit button. When opened from settings (the
 * FromSetting extra), the screen just closes after saving. In the first-run flow it calls
 * ExitActivity.exitApp and then opens ChangeDirActivity or BottomSheetActivity, depending on
 * whether the storagePath file exists.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.PrefsHelper;
import app.audio.player.AppPrefs;
import app.ui.BaseActivity;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

import java.io.File;

public class SecurityQuestionActivity extends BaseActivity {

    public AppPrefs prefHelper;
    public Spinner questionSpinner;
    public Button submitButton;
    public EditText answerInput;
    public TextView recoveryMailView;
    /**
     * Set from the FromSetting extra; it decides whether saving only closes this screen or
     * continues the set-up flow.
     */
    public boolean fromSettings = false;

    /**
     * Only emptiness is checked, so any answer of at least one character passes. An empty answer
     * gets focus and an error message, and the method returns false.
     */
    public static boolean validateAnswer(SecurityQuestionActivity activity) {
        boolean valid = true;
        if (PrefsHelper.textLength(activity.answerInput) <= 0) {
            activity.answerInput.setFocusable(true);
            activity.answerInput.requestFocus();
            activity.answerInput.setError("Enter answer of question");
            valid = false;
        }
        return valid;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog rather than closing this screen.
        ExitDialog.show();
    }


    public Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recoveryMailView = (TextView) findViewById(R.id.edtRecoveryMail);
        prefHelper = AppPrefs.getInstance(this);

        // When opened from settings, the action bar gets an up arrow, which onOptionsItemSelected
        // handles by finishing.
        if (getIntent().hasExtra("FromSetting")) {
            fromSettings = true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        setupToolbar(toolbar);
        applyTitle(getString(R.string.activity_security_question));

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, R.layout.spinner_text_layout, getResources().getStringArray(R.array.sec_question));
        adapter.setDropDownViewResource(R.layout.spinner_text_layout);
        questionSpinner = (Spinner) findViewById(R.id.security_question_spinner);
        submitButton = (Button) findViewById(R.id.btn_security_question);
        answerInput = (EditText) findViewById(R.id.txtbx_security_question);
        questionSpinner.setAdapter(adapter);
        // The spinner starts on the saved index and defaults to the first question (0) when none
        // was saved.
        questionSpinner.setSelection(prefHelper.prefs.getInt("SecurityQuestionNumber", 0));
        questionSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        answerInput.setOnEditorActionListener(new AnswerEditorActionListener());
        submitButton.setOnClickListener(new SubmitClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int chekedNumber, long l) {
            SharedPreferences.Editor editor = prefHelper.prefs.edit();
            // The raw position is stored, so the saved number is an index into the sec_question
            // array and depends on that array's order.
            editor.putInt("SecurityQuestionNumber", chekedNumber);
            editor.apply();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            SharedPreferences.Editor editor = prefHelper.prefs.edit();
            // -1 is stored when the spinner reports that nothing is selected.
            editor.putInt("SecurityQuestionNumber", -1);
            editor.apply();
        }
    }

    public class AnswerEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Other IME actions return false, so the editor keeps its default handling for them.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            if (SecurityQuestionActivity.validateAnswer(SecurityQuestionActivity.this)) {
                SharedPreferences.Editor editor = prefHelper.prefs.edit();
                // The answer and email are written through two separate editors and apply calls.
                // The email is trimmed; the answer is stored exactly as PrefsHelper.getText
                // returns it.
                editor.putString("SecurityAnswer", PrefsHelper.getText(answerInput));
                editor.apply();
                SharedPreferences.Editor mailEditor = prefHelper.prefs.edit();
                mailEditor.putString("recovery_email", recoveryMailView.getText().toString().trim());
                mailEditor.apply();
                // Outside settings this mirrors SubmitClickListener: exitApp runs before the next
                // activity starts. BottomSheetActivity opens here without the FROM_PASSCODE extra
                // that launchNextScreen adds.
                if (!fromSettings) {
                    if (new File(MyApplication.storagePath).exists()) {
                        ExitActivity.exitApp();
                        startActivity(new Intent(getApplicationContext(), ChangeDirActivity.class));
                    } else {
                        ExitActivity.exitApp();
                        startActivity(new Intent(getApplicationContext(), BottomSheetActivity.class));
                    }
                }
                finish();
                handled = true;
            }
            // The result is true only when the answer was saved, so an empty answer leaves the
            // Done key to its default handling.
            return handled;
        }
    }

    public class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (SecurityQuestionActivity.validateAnswer(SecurityQuestionActivity.this)) {
                SharedPreferences.Editor editor = prefHelper.prefs.edit();
                editor.putString("SecurityAnswer", PrefsHelper.getText(answerInput));
                editor.apply();
                SharedPreferences.Editor mailEditor = prefHelper.prefs.edit();
                mailEditor.putString("recovery_email", recoveryMailView.getText().toString().trim());
                mailEditor.apply();
                // From settings, only this screen closes. Otherwise the same storagePath check
                // used in launchNextScreen picks ChangeDirActivity or BottomSheetActivity.
                if (fromSettings) {
                    finish();
                    return;
                } else if (new File(MyApplication.storagePath).exists()) {
                    ExitActivity.exitApp();
                    startActivity(new Intent(getApplicationContext(), ChangeDirActivity.class));
                } else {
                    ExitActivity.exitApp();
                    startActivity(new Intent(getApplicationContext(), BottomSheetActivity.class));
                }
                finish();
            }
        }
    }

}
