package app.push;

/**
 * A push connection to one address at a time.
 */
public interface ChatClient {
    void send(String message);

    boolean connectTo(String url);

    void setListener(ClientListener listener);

    boolean connect();

    boolean isRunning();

    void stop();
}
