/*
 * An ImageView subclass with the four standard constructors whose drawing simply defers to
 * ImageView. It renders exactly like a plain ImageView.
 */
package com.app.scc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyBlurImageView extends ImageView {
    float scaleX, scaleY;

    public MyBlurImageView(Context context) {
        super(context);
    }

    public MyBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBlurImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public MyBlurImageView(Context context, AttributeSet attrs, int defaultStyle, int defaultStyleRes) {
        super(context, attrs, defaultStyle, defaultStyleRes);
    }

    /**
     * Draws nothing extra; the override only calls the ImageView implementation.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
