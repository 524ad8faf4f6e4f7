/*
 * The whole row is built in code. The constructor reads android:text from the XML attributes into
 * a label, then adds a gray arrow after it. setItemOnClickListener makes the whole row respond to
 * taps.
 */
package com.calsalix.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its label (android:text) on the left and an arrow on the right.
 */
public class PublicForm extends LinearLayout {

    public PublicForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16dp to pixels for this screen, e.g. 48px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView label = new TextView(context);
        label.setText(array.getText(0));
        // The TypedArray is released right after its one value is read and must not be used after
        // recycle().
        array.recycle();
        // Width 0 with weight 1 lets the label take all the width the arrow leaves.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.GRAY);
        addView(arrow);
    }

    public void setItemOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
