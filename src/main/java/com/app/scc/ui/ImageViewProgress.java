/*
 * A centred container that inflates layout_imageviewprogress and switches between its image and
 * its indeterminate progress bar. It starts showing whatever visibility that layout declares.
 * Setting an image through setImageResource or setImageBitmap hides the progress bar, and
 * showImage(false) brings the spinner back while loading.
 */
package com.app.scc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.scc.R;

/**
 * Custom Class of Image with Progress
 */
public class ImageViewProgress extends RelativeLayout {
    /**
     * Cache for getImageScaleType, filled lazily from the inner image or by setImageScaleType.
     */
    private ImageView.ScaleType scaleType;
    private View mImageProgressView;
    private ImageView mImageView;
    ProgressBar mProgressbar;
    boolean isRounded = false;
    private final Context mContext;
    /**
     * Caller-owned index tag, -1 until setPos is called; the view itself never reads it.
     */
    private int pos = -1;

    public ImageViewProgress(Context context) {
        super(context);
        this.mContext = context;
        init(context, null);
    }

    public ImageViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        init(context, attrs);
    }

    public ImageViewProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(context, attrs);
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    /**
     * In the layout editor nothing is inflated and the child references stay null, so the other
     * methods expect a running app.
     */
    public void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        if (!isInEditMode()) {
            addView(mImageProgressView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_imageviewprogress, null));
        }
        if (!isInEditMode()) initializeReference();
    }


    public void initializeReference() {
        mImageView = mImageProgressView.findViewById(R.id.imageviewprogress);
        mProgressbar = mImageProgressView.findViewById(R.id.progressBar);
        mProgressbar.setIndeterminate(true);
    }

    /**
     * The hidden child is INVISIBLE, not GONE, so the container keeps its size when it switches.
     */
    public void showImage(boolean show) {
        if (show) {
            mImageView.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(View.INVISIBLE);
        } else {
            mImageView.setVisibility(View.INVISIBLE);
            mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
        this.showImage(true);
    }

    /**
     * Returns the cached type once set. Otherwise it reads and keeps the inner ImageView's current
     * type.
     */
    public ImageView.ScaleType getImageScaleType() {
        if (scaleType == null) {
            scaleType = mImageView.getScaleType();
        }
        return scaleType;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
        this.scaleType = scaleType;
    }

    public Drawable getDrawable() {
        return mImageView.getDrawable();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.showImage(true);
        mImageView.setImageBitmap(bitmap);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
