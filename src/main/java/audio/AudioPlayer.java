package audio;

import android.media.MediaPlayer;

import com.app.util.MLog;

/**
 * Plays one sound file at a time over Android's MediaPlayer: looped (a ring) or once (a voice).
 * A new play stops and releases the sound before it; release() frees the player and a later play
 * makes a new one.
 */
public class AudioPlayer {

    public interface Callback {
        void onCompletion();
    }

    private static AudioPlayer instance;

    private MediaPlayer player;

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
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
