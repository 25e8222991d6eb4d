package b2;

/**
 * Told by the voice button when a recording is done: the file and its length in milliseconds.
 */
public interface AudioPlayCallback {
    void onAudioRecorded(String path, long duration);
}
