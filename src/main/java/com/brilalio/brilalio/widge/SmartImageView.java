/*
 * setImageUrl records the URL as current, then starts a new thread that downloads and decodes the
 * image. The bitmap is posted to the main thread and applied only if the URL is still the latest
 * one requested. If the download or decoding fails, the view is left as it was.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that loads its picture from a URL on a background thread. With bg set, the
 * picture becomes the background and fills the view; otherwise it is the image.
 */
public class SmartImageView extends ImageView {
    /**
     * The handler is shared by all instances and bound to the main looper, so results are applied
     * on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean bg;
    private String currentUrl;

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, boolean bg) {
        super(context);
        this.bg = bg;
    }

    public void setBg(boolean bg) {
        this.bg = bg;
    }

    public void setImageUrl(final String url) {
        currentUrl = url;
        new Thread() {
            @Override
            public void run() {
                // Null comes back when the connection fails, a timeout is exceeded, or the data
                // cannot be decoded. The current picture then stays.
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row may have been given another URL meanwhile.
                        if (url.equals(currentUrl)) {
                            // bg is read when the result arrives, so a setBg call made while the
                            // download is running decides where the picture goes.
                            if (bg) {
                                setBackground(new BitmapDrawable(getResources(), bitmap));
                            } else {
                                setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    private static Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A connection that takes longer than 5 s, or a read that stalls beyond 10 s, throws;
            // the catch below then returns null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
