package com.app.model.protocol;

/**
 * A new version: file_url is the package to download (empty when this version is current),
 * force_update is 1 when the update may not be skipped. isManualDownload is set by the client when
 * the user asked for an update that was not forced.
 */
public class UpdateP extends BaseProtocol {
    public String file_url;
    public int force_update;
    public boolean isManualDownload;
}
