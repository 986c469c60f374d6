/*
 * A TextView that applies the semi-bold typeface held by AppDelegate when it is built, through any
 * of its four constructors.
 */
package com.app.scc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.scc.AppDelegate;

public class CustomTextViewSemiBold extends TextView {

    public CustomTextViewSemiBold(Context context) {
        super(context);
        init();
    }

    public CustomTextViewSemiBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CustomTextViewSemiBold(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    public CustomTextViewSemiBold(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        init();
    }

    /**
     * In the layout editor the typeface is skipped and the default font is shown instead.
     */
    private void init() {
        if (isInEditMode()) return;
        setTypeface(AppDelegate.proximaSemiBold);
    }
}
