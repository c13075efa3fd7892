/*
 * Builds a four digit keypad under the inflated tip view: onFinishInflate inserts a dots line at
 * child index 1 and a three column key grid at index 2, each key tagged with its own text. onClick
 * edits the input buffer, redraws the dots through showDots and, on the fourth digit, clears the
 * buffer and passes the code to onCodeTyped. onCodeTyped either reports every code to
 * passcodeListener at once or, when inputLength is 0, keeps the first code in firstInput and
 * reports only a matching second entry.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.passcodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

/**
 * Keypad for a 4 digit passcode. Its layout children (the tip text first) stay; the dots and the
 * keys are added below the tip. A complete code goes to passcodeListener.
 */
public class PasscodeView extends LinearLayout implements View.OnClickListener {
    public static final int CODE_LENGTH = 4;

    /** 0 sets a new passcode, typed twice; any other value reports each typed code. */
    public int inputLength = 1;
    public OnPasscodeListener passcodeListener;
    public TextView dotsView;
    /**
     * While a passcode is being set, holds the first entry; null means the next complete code is
     * the first of the pair.
     */
    public String firstInput;
    public StringBuilder input = new StringBuilder();

    public interface OnPasscodeListener {
        void onComplete(String code);

        void onFail();
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dotsView = new TextView(getContext());
        dotsView.setTextSize(28);
        dotsView.setTextColor(0xFFFFFFFF);
        // addView with index 1 needs at least one inflated child already present, otherwise it
        // throws IndexOutOfBoundsException.
        addView(dotsView, 1);
        GridLayout keypad = new GridLayout(getContext());
        keypad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "Del"};
        for (String key : keys) {
            Button button = new Button(getContext());
            button.setText(key);
            // onClick reads the tag, not the label, and tests locate keys with findViewWithTag on
            // these same strings.
            button.setTag(key);
            // The blank cell keeps 0 under 8 in the grid; disabling it stops an empty string from
            // being appended on click.
            button.setEnabled(key.length() > 0);
            button.setOnClickListener(this);
            keypad.addView(button);
        }
        addView(keypad, 2);
        // Draws four empty slots before any key is pressed; dotsView must already exist, since
        // showDots writes into it.
        showDots();
    }

    @Override
    public void onClick(View view) {
        String key = (String) view.getTag();
        if (key.equals("Del")) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < CODE_LENGTH) {
            input.append(key);
        }
        showDots();
        if (input.length() == CODE_LENGTH) {
            String code = input.toString();
            // The buffer is cleared and redrawn before the callback, so whatever the listener does
            // next meets an empty keypad and the next key starts a new code.
            input.setLength(0);
            showDots();
            onCodeTyped(code);
        }
    }

    public void onCodeTyped(String code) {
        TextView tipView = (TextView) findViewById(R.id.tv_input_tip);
        if (inputLength != 0) {
            passcodeListener.onComplete(code);
        } else if (firstInput == null) {
            firstInput = code;
            tipView.setText("Re-enter the passcode");
        } else if (firstInput.equals(code)) {
            passcodeListener.onComplete(code);
        } else {
            firstInput = null;
            passcodeListener.onFail();
        }
    }

    public void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // One mark for each typed digit and the other mark for each remaining slot, four marks
            // in all; after two digits that is two filled and two empty.
            dots.append(i < input.length() ? "\u25CF" : "\u25CB");
        }
        dotsView.setText(dots);
    }
}
