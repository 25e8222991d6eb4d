// Stand-in for the SVGA animation player's parser (the player is not served by the registry): it
// sets the frame size, loads an asset or reads a stream. The stand-in decodes no frames: a source
// that can be read gives an entity of the frame size, one that can't gives onError. Results arrive
// on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int frameWidth;
    private int frameHeight;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Sets the frame size of parsed animations. */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /** Loads the animation in the app's assets under that name. */
    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    read(context.getAssets().open(name), true, callback);
                } catch (IOException e) {
                    deliver(null, callback);
                }
            }
        });
    }

    /** Reads the animation from the stream; cacheKey names it. */
    public void decodeFromInputStream(final InputStream stream, String cacheKey, final ParseCompletion callback, final boolean closeInputStream) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                read(stream, closeInputStream, callback);
            }
        });
    }

    private void read(InputStream stream, boolean close, ParseCompletion callback) {
        SVGAVideoEntity entity = null;
        try {
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int n; (n = stream.read(buffer)) != -1; ) {
                total += n;
            }
            if (total > 0) {
                entity = new SVGAVideoEntity(frameWidth, frameHeight);
            }
        } catch (IOException ignored) {
        } finally {
            if (close) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        deliver(entity, callback);
    }

    private void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    callback.onComplete(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
