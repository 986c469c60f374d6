/*
 * Single-method callback for signalling that an image load finished.
 */
package com.app.scc.cache;

public interface OnImageLoadedInterface {

    void onImageLoaded();
}
