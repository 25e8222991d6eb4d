package task;

import java.io.Serializable;

/**
 * A file for the background service to download: the app's new version.
 */
public class DownloadTask implements Serializable {
    public String url;
    public String title;

    public DownloadTask(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
