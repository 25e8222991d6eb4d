package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.app.svga.SVGAImageView;
import com.app.util.MLog;

/**
 * Plays one sound file at a time over Android's MediaPlayer: looped (a ring) or once (a voice).
 * A new play stops and releases the sound before it; release() frees the player and a later play
 * makes a new one. A chat voice message plays with an animation on its bubble's SVGA view, which
 * shows its play icon again when the sound ends.
 */
public class AudioPlayer {

    public interface Callback {
        void onCompletion();
    }

    private static AudioPlayer instance;

    private MediaPlayer player;
    private SVGAImageView animationView;
    private int playIcon;

    public AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void play(String path, boolean loop, final Callback callback) {
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) {
                        callback.onCompletion();
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (Exception e) {
            MLog.e("AudioPlayer", "cannot play " + path + ": " + e);
            mediaPlayer.release();
        }
    }

    /**
     * The icon the animation view shows when a chat voice message ends.
     */
    public void setPlayIcon(int playIcon) {
        this.playIcon = playIcon;
    }

    /**
     * Plays uri (e.g. "file:///...") once, animating view with the SVGA asset while it plays.
     */
    public void play(Context context, String uri, SVGAImageView view, final Callback callback, String svgaAsset) {
        release();
        stopAnimation();
        animationView = view;
        if (view != null) {
            view.loadVideo(svgaAsset, 0, 0);
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, Uri.parse(uri));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAnimation();
                    if (callback != null) {
                        callback.onCompletion();
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (Exception e) {
            MLog.e("AudioPlayer", "cannot play " + uri + ": " + e);
            mediaPlayer.release();
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animationView != null) {
            animationView.stopAnimation(true);
            if (playIcon != 0) {
                animationView.setImageResource(playIcon);
            }
            animationView = null;
        }
    }

    public void playOnce(String path, Callback callback) {
        play(path, false, callback);
    }

    /**
     * Starts (or resumes) the current sound.
     */
    public void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        stopAnimation();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
