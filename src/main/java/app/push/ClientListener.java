package app.push;

/**
 * Told by the push client of each message it receives (the JSON text), of its connection status
 * (0 connected, 3 waiting for the network, 4 to 7 reconnecting) and of its log lines.
 */
public interface ClientListener {
    void onMessage(String json);

    void onStatus(int status);

    void onLog(String log);
}
