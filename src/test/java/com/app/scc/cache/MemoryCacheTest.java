package com.app.scc.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bitmaps that the image views show stay usable when the cache lets them go. */
@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    @Test
    public void aClearedBitmapCanStillBeDrawn() {
        MemoryCache cache = new MemoryCache();
        Bitmap shown = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cache.put("photo", shown);
        assertSame(shown, cache.get("photo"));
        cache.clear();
        assertFalse(shown.isRecycled());
    }
}
