/*
 * An EditText that uses the app's light typeface and adds an input filter rejecting angle bracket
 * characters, while keeping any filters already set.
 */
package com.app.scc.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.app.scc.AppDelegate;

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }


    public CustomEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    void init() {
        // Skipped in the layout editor preview.
        if (isInEditMode())
            return;

        // Runs after the superclass has applied XML attributes, so it replaces any typeface given
        // there.
        setTypeface(AppDelegate.proximaSLight);

        // The filter is appended to a copy of the current array so filters from XML, such as a
        // maximum length, keep working.
        InputFilter[] currentFilters = this.getFilters();
        InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        newFilters[currentFilters.length] = inputFilter;
        this.setFilters(newFilters);
    }

    private static final String blockCharacterSet = "<>";

    // Drops input that consists of a blocked character
    private static final InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The test is whether the inserted text is part of "<>": typing < or > is dropped,
            // while pasting a<b is not a substring of it and passes unchanged.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            // Null tells the framework to accept the source as given.
            return null;
        }
    };
}
