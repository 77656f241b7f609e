/*
 * An ImageView that decodes an entire GIF stream in its constructor, sets loaded, and then starts
 * a new thread running FramePlayer for this view.
 */
package cn.solvetor.publicbicycle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;

public final class GifImageView extends ImageView {

    Bitmap bitmap;
    boolean loaded = false;

    final Handler handler = new Handler();
    final Runnable updateTask = new FrameImageSetter(this);
    GifDecoder decoder = new GifDecoder();

    public GifImageView(Context context, InputStream gif) {
        super(context);
        // Decoding runs synchronously on the calling thread, and its returned status is ignored.
        decoder.read(gif);
        loaded = true;
        new Thread(new FramePlayer(this)).start();
    }
}
