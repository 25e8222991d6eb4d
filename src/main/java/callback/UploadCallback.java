package callback;

import data.UploadResult;

/**
 * The result of an upload, a share or an action: the file address or method name, and the data.
 */
public interface UploadCallback {
    void weexCallback(String name, UploadResult result);
}
