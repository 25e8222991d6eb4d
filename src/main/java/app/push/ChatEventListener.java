package app.push;

import java.util.List;

/**
 * Receives the messages of the tag it registered for, on the main thread.
 */
public interface ChatEventListener {
    void onMessages(String tag, List messages);
}
