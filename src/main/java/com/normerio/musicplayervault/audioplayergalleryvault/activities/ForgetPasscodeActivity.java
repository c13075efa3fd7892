/*
 * Shows the user's stored security question and checks a typed answer against the stored one. A
 * match opens the change-passcode screen. onCreate reads the saved question index once, using it
 * both to select the spinner item and to fill the question text. The keyboard Done action and the
 * answer button run the same case-insensitive comparison, and Done hands a correct answer on to
 * the button's click handler. Back and the toolbar's home arrow both open NewPassCode.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import app.common.PrefsHelper;
import app.audio.player.AppPrefs;
import app.ui.BaseActivity;

public class ForgetPasscodeActivity extends BaseActivity {
	public TextView questionText;
	public EditText answerField;
	public Button answerButton;
	public Toolbar toolbar;
	public Spinner mSQSpinner;

	/**
	 * Assigned in onCreate before any listener is attached, so both listeners can read
	 * "SecurityAnswer" and "Passcode" through its prefs.
	 */
	public AppPrefs passcodePrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_passcode);
		passcodePrefs = AppPrefs.getInstance(this);

		questionText = (TextView) findViewById(R.id.txtbx_security_quest);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		answerField = (EditText) findViewById(R.id.txtbx_security_answer);
		answerButton = (Button) findViewById(R.id.btn_security_answer);
		mSQSpinner = (Spinner) findViewById(R.id.spQuestionsForget);

		toolbar.setNavigationIcon(R.drawable.back_btn);
		setupToolbar(toolbar);
		applyTitle("Forget passcode");
		answerField.setOnEditorActionListener(new AnswerEditorActionListener());
		answerButton.setOnClickListener(new AnswerClickListener());

		ArrayAdapter<String> mSQAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_dialog, getResources().getStringArray(R.array.sec_question));
		mSQAdapter.setDropDownViewResource(R.layout.spinner_text_dialog);
		mSQSpinner.setAdapter(mSQAdapter);
		mSQSpinner.setSelection(passcodePrefs.prefs.getInt("SecurityQuestionNumber", 0));
		// With no stored number the index defaults to 0, the first question. A stored value must
		// be a valid index into sec_question, or the array lookup below throws.
		int selectedQuestion = passcodePrefs.prefs.getInt("SecurityQuestionNumber", 0);
		String[] questions = getResources().getStringArray(R.array.sec_question);
		String selected_question = questions[selectedQuestion];
		questionText.setText(selected_question);

	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back opens NewPassCode rather than closing this screen.
		startActivity(new Intent(this, NewPassCode.class));
	}

	public class AnswerEditorActionListener implements TextView.OnEditorActionListener {

		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the Done action is handled; any other action returns false and is left to the
			// system.
			if (actionId != EditorInfo.IME_ACTION_DONE) {
				return false;
			}

			if (PrefsHelper.textLength(answerField) > 0) {
				String possibleAnswer = answerField.getText().toString();
				String realAnswer = passcodePrefs.prefs.getString("SecurityAnswer", null);

				// A right answer goes on as the answer button does; the action is consumed either way.
				if (possibleAnswer.equalsIgnoreCase(realAnswer)) answerButton.performClick();
				return true;
			} else {
				answerField.setError("Please enter answer");
			}
			// An empty field shows an error and leaves the Done action unconsumed.
			return false;
		}

	}

	public class AnswerClickListener implements View.OnClickListener {

		public void onClick(View v) {
			if (PrefsHelper.textLength(answerField) > 0) {
				String possibleAnswer = answerField.getText().toString();
				String realAnswer = passcodePrefs.prefs.getString("SecurityAnswer", null);

				// equalsIgnoreCase returns false for a null stored answer, so with no answer saved
				// every attempt is rejected. Example: typing "Paris" matches a stored "paris".
				if (!possibleAnswer.equalsIgnoreCase(realAnswer)) {
					showToast("wrong answer try again");
					answerField.setText("");
				} else {
					if (possibleAnswer.equalsIgnoreCase(realAnswer)) {
						final String forgottenPassword = passcodePrefs.prefs.getString("Passcode", null);
						PrefsHelper.toBuilder("Your Passcode is :").append(forgottenPassword);
						ExitActivity.exitApp();
						// CLEAR_TOP removes any activities above an existing ChangePasscode in the
						// task and brings that instance forward.
						startActivity(new Intent(getApplicationContext(), ChangePasscode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				}
			} else {
				// The Done path shows a literal error message, while this path reads its message
				// from a string resource.
				answerField.setError(getString(R.string.please_enter_answer));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's home arrow takes the same route as the Back key.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
