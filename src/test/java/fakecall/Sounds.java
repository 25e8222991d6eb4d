package fakecall;

import android.media.MediaPlayer;

import com.app.util.FileUtil;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Test support: Robolectric's MediaPlayer plays a file only once the app has downloaded it into its
 * cache (as a device would); every player the app makes is kept for the test to look at.
 */
final class Sounds {
    final List<MediaPlayer> players = new ArrayList<>();
    private final List<String> files = new ArrayList<>();

    Sounds(Backend backend) {
        for (String name : new String[]{"ring1.wav", "ring2.wav", "audio1.wav", "audio2.wav"}) {
            files.add(cache(backend, name));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (String file : files) {
                if (source.equals(DataSource.toDataSource(file)) && new File(file).exists()) {
                    return new ShadowMediaPlayer.MediaInfo(1000, 0);
                }
            }
            return null;
        });
    }

    static String cache(Backend backend, String name) {
        return FileUtil.getCacheFilePath(backend.url() + "/api/fake_calls/audio/" + name);
    }

    /** The player playing the file, or null. */
    MediaPlayer playing(String file) {
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = org.robolectric.Shadows.shadowOf(player);
            if (shadow.getState() == ShadowMediaPlayer.State.STARTED
                    && DataSource.toDataSource(file).equals(shadow.getDataSource())) {
                return player;
            }
        }
        return null;
    }
}
