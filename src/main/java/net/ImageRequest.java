/*
 * Loads one image for an HttpRequest on a new background thread, then posts the decoded bitmap to
 * the main thread to set the target ImageView. show records the view as the target first, so the
 * post updates the view passed in.
 */
package net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image off the main thread and shows it in the target; nothing happens on failure.
 */
public class ImageRequest {
    private final HttpRequest request;
    private ImageView target;

    public ImageRequest(HttpRequest request) {
        this.request = request;
    }

    public ImageRequest into(ImageView target) {
        this.target = target;
        return this;
    }

    public void show(ImageView view) {
        into(view);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The cast holds for http and https urls. Any other scheme fails here and is
                // logged like every other error.
                final HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setRequestMethod(request.method);
                final Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // disconnect runs in finally, so the connection is released whether decoding
                    // works or throws.
                    connection.disconnect();
                }
                // decodeStream returns null for data it cannot decode, and then the view is left
                // as it is.
                if (bitmap != null) {
                    // Views must be changed on the main thread, hence the post.
                    main.post(() -> target.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                Log.w("ImageRequest", request.url + ": " + e);
            }
        }).start();
    }
}
