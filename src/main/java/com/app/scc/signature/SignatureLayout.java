/*
 * Hosts one SignatureCanvasView created in code and passes save, clear and listener calls through
 * to it.
 */
package com.app.scc.signature;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SignatureLayout extends FrameLayout {
    private final SignatureCanvasView signatureView;
    public SignatureLayout(Context context) {
        super(context);
        signatureView = new SignatureCanvasView(context);
        addView(signatureView);
    }

    public SignatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The canvas uses the context-only constructor, so XML attributes given to this layout
        // apply to the FrameLayout and not to the canvas.
        signatureView = new SignatureCanvasView(context);
        addView(signatureView);
    }

    public SignatureCanvasView getSignatureView() {
        return signatureView;
    }

    /**
     * The result arrives through the listener set with setSignatureListener, not as a return
     * value.
     */
    public void saveSignature() {
        if (signatureView != null) {
            signatureView.saveSignature();
        }
    }


    public void clearSignature() {
        if (signatureView != null) {
            signatureView.clearSignature();
        }
    }

    public void setSignatureListener(SignatureCanvasView.SignatureListener listener) {
        if (signatureView != null) {
            signatureView.setSignatureListener(listener);
        }
    }
}
