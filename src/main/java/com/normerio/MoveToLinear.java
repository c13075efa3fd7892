/*
 * A vertical bar built from one inflated layout that holds a hide button, a folder-selection area
 * and a selection counter, and reports taps on the hide and folder areas to a MoveToListener.
 * Callers push the selection count through setCounter, which enables hide only for a positive
 * count and toggles the overlay; resetCounter returns the bar to the zero state the constructor
 * sets up.
 */
package com.normerio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

public class MoveToLinear extends LinearLayout implements View.OnClickListener {

    public Context context;
    public LinearLayout hideLayout, folderSelectionLayout;
    public RelativeLayout hiddenLayout;
    public TextView selectedFolderText, counterText;
    public MoveToListener listener;

    public MoveToLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and then added below with addView, so the layout attributes on
        // the XML root are not applied from a parent.
        View v = inflater.inflate(R.layout.cust_move_to_layout, null);
        hideLayout = v.findViewById(R.id.llHide);
        hiddenLayout = v.findViewById(R.id.rlHidden);
        selectedFolderText = v.findViewById(R.id.tvSelectedFolder);
        folderSelectionLayout = v.findViewById(R.id.llBottomFolderSelection);
        counterText = v.findViewById(R.id.tvSelectionCounter);
        // Starts in the zero-selection state, the same one resetCounter restores: hide disabled
        // and the overlay shown.
        hideLayout.setEnabled(false);
        hiddenLayout.setVisibility(View.VISIBLE);
        counterText.setText("(0)");
        folderSelectionLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.move_to));
        folderSelectionLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        this.addView(v);
    }

    public void resetCounter() {
        hideLayout.setEnabled(false);
        hiddenLayout.setVisibility(View.VISIBLE);
        counterText.setText("(0)");
    }

    @Override
    public void onClick(View v) {

        // Dispatches by the clicked view's id; listener is used without a null check, so
        // setListener must be called before either area can be tapped.
        switch (v.getId()) {
            case R.id.llBottomFolderSelection:
                listener.onFolderSelect();
                break;
            case R.id.llHide:
                listener.onHide();
                break;
        }
    }

    // PASSING COUNTER TO SHOW ITEM COUNT IN BUTTON
    public void setCounter(int counter) {
        // For example, 3 enables hide, removes the overlay and shows "(3)"; 0 or a negative count
        // disables hide and shows the overlay again.
        if (counterText != null) {
            if (counter > 0) {
                hideLayout.setEnabled(true);
                hiddenLayout.setVisibility(View.GONE);
            } else {
                hideLayout.setEnabled(false);
                hiddenLayout.setVisibility(View.VISIBLE);
            }
            counterText.setText("(" + counter + ")");
        }
    }

    public void setListener(MoveToListener listener) {
        this.listener = listener;
    }

    public interface MoveToListener {
        void onHide();

        void onFolderSelect();
    }
}
