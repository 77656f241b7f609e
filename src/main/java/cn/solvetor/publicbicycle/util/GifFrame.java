/*
 * Pairs one decoded full-canvas frame bitmap with its display delay in milliseconds, as GifDecoder
 * stores it.
 */
package cn.solvetor.publicbicycle.util;

import android.graphics.Bitmap;

final class GifFrame {
    public Bitmap bitmap;
    public int delay;

    public GifFrame(Bitmap im, int del) {
        bitmap = im;
        delay = del;
    }
}
