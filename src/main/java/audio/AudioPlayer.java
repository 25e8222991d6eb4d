/*
 * Plays sound through a single MediaPlayer and optionally animates one SVGA view while it plays,
 * both held by the shared instance. Both play methods call stop() first, so a new sound ends the
 * previous one and resets its bubble before anything else changes. The private start builds,
 * prepares and starts a fresh player and stores it only once it is running. The completion wrapper
 * and the failure path both call stopAnimation, which puts the play icon back and drops the view
 * reference.
 */
package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.app.svga.SVGAImageView;
import com.app.util.MLog;

/**
 * Plays one sound at a time with Android's MediaPlayer. A chat voice message plays with an
 * animation on its bubble's SVGA view, which shows its play icon again when the sound ends.
 */
public class AudioPlayer {
    private static AudioPlayer instance;
    private MediaPlayer player;
    private SVGAImageView animationView;
    private int playIcon;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * The icon the animation view shows when playback ends.
     */
    public void setPlayIcon(int playIcon) {
        this.playIcon = playIcon;
    }

    public boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying throws IllegalStateException in some player states; that case
            // is reported as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Plays uri (e.g. "file:///...") once, animating view with the SVGA asset while it plays.
     */
    public void play(Context context, String uri, SVGAImageView view, MediaPlayer.OnCompletionListener listener, String svgaAsset) {
        // Runs before animationView is replaced, so the old bubble's animation is stopped and its
        // icon restored rather than left running.
        stop();
        animationView = view;
        if (view != null) {
            view.loadVideo(svgaAsset, 0, 0);
        }
        // With a context, the data source is resolved through that context, so content or file
        // URIs both work.
        start(context, Uri.parse(uri), false, listener);
    }

    /**
     * Plays a local file, repeating it while loop is set.
     */
    public void play(String path, boolean loop, MediaPlayer.OnCompletionListener listener) {
        stop();
        // The null context makes start set the data source from the path text instead.
        start(null, Uri.parse(path), loop, listener);
    }

    public void playOnce(String path, MediaPlayer.OnCompletionListener listener) {
        play(path, false, listener);
    }

    /**
     * Resumes a paused sound.
     */
    public void start() {
        // Only an existing, paused player resumes; after stop() or a failed start the field is
        // null and nothing happens.
        if (player != null && !isPlaying()) {
            try {
                player.start();
            } catch (IllegalStateException e) {
                MLog.e("AudioPlayer", "start: " + e);
            }
        }
    }

    private void start(Context context, Uri uri, boolean loop, final MediaPlayer.OnCompletionListener listener) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            if (context != null) {
                mediaPlayer.setDataSource(context, uri);
            } else {
                // A plain path such as "/sdcard/a.mp3" parses to a Uri whose getPath is that same
                // path; a Uri without a path falls back to its full text.
                mediaPlayer.setDataSource(uri.getPath() == null ? uri.toString() : uri.getPath());
            }
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The bubble is reset before the caller's listener runs; with looping on, no
                    // completion arrives and the animation keeps going.
                    stopAnimation();
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            // prepare is synchronous, so the calling thread blocks until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Stored only after start succeeds; a failure leaves the field null, as stop() left
            // it.
            player = mediaPlayer;
        } catch (Exception e) {
            MLog.e("AudioPlayer", "cannot play " + uri + ": " + e);
            // The unstored player is freed here, and the bubble is reset now because no completion
            // will ever come for it.
            mediaPlayer.release();
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animationView != null) {
            animationView.stopAnimation(true);
            // 0 means no icon was set, so the view keeps whatever stopAnimation(true) leaves on
            // it.
            if (playIcon != 0) {
                animationView.setImageResource(playIcon);
            }
            animationView = null;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                MLog.e("AudioPlayer", "stop: " + e);
            }
            player.release();
            player = null;
        }
        stopAnimation();
    }

    /**
     * Unlike stop(), this frees the player without stopping it and leaves the animation view as it
     * is.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
