/*
 * A TextView that applies the bold typeface held by AppDelegate when it is built, in code or from
 * layout XML.
 */
package com.app.scc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.scc.AppDelegate;

public class CustomTextViewBold extends TextView {


    public CustomTextViewBold(Context context) {
        super(context);
        init();
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout editor skips the typeface, since AppDelegate's fonts are not loaded there.
     */
    private void init() {
        if (isInEditMode()) return;
        setTypeface(AppDelegate.proximaBold);
    }
}
