/*
 * Captures a finger-drawn signature: touch moves are smoothed into one Path that is painted onto
 * an offscreen bitmap, and onDraw shows that bitmap inside a border drawn with the same paint. The
 * bitmap is rebuilt whenever the view's size changes, and clearSignature repaints it with the
 * background colour. saveSignature writes the view's drawing cache as a PNG in the app's files
 * directory and reports the outcome through SignatureListener. The flag field records whether any
 * move happened since the last clear or save.
 */
package com.app.scc.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.app.scc.R;

import java.io.File;
import java.io.FileOutputStream;

public final class SignatureCanvasView extends View {
    /**
     * Serves both as the minimum movement, in pixels on either axis, before a new curve segment is
     * added, and as the default stroke width.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private final Paint mPaint;
    private final Path mPath;
    private final int mDrawColor;
    private float mX, mY;
    /**
     * Read only when the bitmap is created or cleared; setBackgroundColor changes this value, not
     * the View background.
     */
    private int mBackgroundColor =
            ResourcesCompat.getColor(getResources(), R.color.white, null);
    private Bitmap mExtraBitmap;
    private Canvas mExtraCanvas;
    private Rect mFrame;
    /**
     * Becomes true once any move event arrives after a clear or save; saveSignature treats false
     * as an empty canvas.
     */
    private boolean flag;
    private SignatureListener signatureListener;

    public SignatureCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawColor = ResourcesCompat.getColor(getResources(), R.color.black, null);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(mDrawColor);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(TOUCH_TOLERANCE);
    }

    public SignatureCanvasView(Context context) {
        this(context, null);
    }

    public SignatureListener getSignatureListener() {
        return signatureListener;
    }

    public void setSignatureListener(SignatureListener signatureListener) {
        this.signatureListener = signatureListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made for each size and filled with the background, so strokes drawn
        // before a resize are not kept.
        mExtraBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mExtraCanvas = new Canvas(mExtraBitmap);
        mExtraCanvas.drawColor(mBackgroundColor);
        mExtraCanvas.clipRect(0, 0, w, h);
        mFrame = new Rect(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mExtraBitmap, 0, 0, null);
        canvas.drawRect(mFrame, mPaint);
        // Stops parents such as scroll containers from taking over the touch stream while the user
        // signs.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void touchStart(float x, float y) {
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touchUp() {

    }

    private void touchMove(float x, float y) {
        flag = true;
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Small moves are skipped without updating mX and mY, so they add up: from x 10, a move to
        // 12 is ignored, and a later move to 16 gives dx 6 and adds a curve ending at 13.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            // The whole accumulated path is drawn again with the current paint each time, so a
            // colour or width change also repaints earlier strokes of the path until it is reset.
            mExtraCanvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void clearSignature() {
        flag = false;
        mPath.reset();
        mPath.close();
        // Painting the background over the bitmap erases the strokes; the border is drawn
        // separately in onDraw.
        mExtraCanvas.drawColor(mBackgroundColor);
        invalidate();
    }

    public void saveSignature() {
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        // With nothing drawn, the listener gets onCanvasEmpty and no file is written.
        if (!flag) {
            if (signatureListener != null) {
                signatureListener.onCanvasEmpty();
            }
            return;
        }
        // The drawing cache holds what onDraw renders, border included.
        Bitmap bitmap = getDrawingCache();
        try {
            // The name is the current time in milliseconds, so each save makes a new file in
            // internal storage.
            File file = new File(getContext().getFilesDir(), System.currentTimeMillis() + ".png");
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
            flag = false;
            if (signatureListener != null) {
                signatureListener.onSignatureSaved(file);
            }
            setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSignature(File file) {
        file.delete();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only stored, so it takes effect at the next clear or size change.
        mBackgroundColor = color;
    }

    public void setDrawColor(int color) {
        mPaint.setColor(color);
    }

    public void setStrokeSize(float strokeSize) {
        mPaint.setStrokeWidth(strokeSize);
    }

    public interface SignatureListener {
        void onCanvasEmpty();
        void onSignatureSaved(File file);
    }
}
