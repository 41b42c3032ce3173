/*
 * Each display call shows the placeholder at once, then starts its own thread that downloads and
 * decodes the image. The result is posted to the main looper through mainHandler, since views may
 * be touched only on the main thread.
 */
package com.welrivia.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images from the network off the main thread and shows them when they arrive.
 */
public class ImageLoader {
    private final Handler mainHandler;
    private final Bitmap placeholder;

    /**
     * placeholder, unless null, is shown until the image arrives and stays when it can't be had.
     */
    public ImageLoader(Context context, Bitmap placeholder) {
        // Bound to the main looper, whatever thread creates the loader.
        this.mainHandler = new Handler(context.getMainLooper());
        this.placeholder = placeholder;
    }

    public void display(final String url, final ImageView view) {
        if (placeholder != null) {
            view.setImageBitmap(placeholder);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data that is not an image; then nothing is
                    // posted and the placeholder remains.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Failures are only logged; the view keeps its placeholder or earlier image.
                    Log.w("ImageLoader", "no image at " + url, e);
                }
            }
        }).start();
    }
}
