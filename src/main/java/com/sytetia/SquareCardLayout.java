/*
 * A CardView kept square by measuring its height under the width's constraints.
 */
package com.sytetia;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardLayout extends CardView {
    public SquareCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice means an exact width of 300 px also gives a height of 300
        // px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
