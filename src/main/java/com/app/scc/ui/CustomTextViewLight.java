/*
 * A TextView that applies the light typeface held by AppDelegate when it is built, through any of
 * its four constructors.
 */
package com.app.scc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.scc.AppDelegate;

/**
 * TextView Class Extension for Set Font
 */
public class CustomTextViewLight extends TextView {

    public CustomTextViewLight(Context context) {
        super(context);
        init();
    }

    public CustomTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomTextViewLight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * In the layout editor the typeface is skipped and the default font is shown instead.
     */
    private void init() {
        if (isInEditMode()) return;
        setTypeface(AppDelegate.proximaSLight);
    }
}
