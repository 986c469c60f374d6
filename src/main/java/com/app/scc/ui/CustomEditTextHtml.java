/*
 * An EditText that only applies the app's light typeface; unlike CustomEditText it adds no input
 * filter, so angle brackets can be typed.
 */
package com.app.scc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.app.scc.AppDelegate;

public class CustomEditTextHtml extends EditText {

    public CustomEditTextHtml(Context context) {
        super(context);
        init();
    }

    public CustomEditTextHtml(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public CustomEditTextHtml(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }


    public CustomEditTextHtml(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    void init() {
        if (isInEditMode())
            return;

        // Runs after the superclass has applied XML attributes, so it replaces any typeface given
        // there, except in the layout editor preview.
        setTypeface(AppDelegate.proximaSLight);

    }

    private static final String blockCharacterSet = "<>";
}
