/*
 * Declares a store of URLs looked up by string key, set one at a time with one or two flags, or
 * saved in bulk from ProtocolUrlB beans.
 */
package app.api;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface ProtocolUrlStore {
    String getUrl(String str);

    void setUrl(String str, String str2, boolean z);
    void setUrlWithFlags(String str, String str2, boolean z, boolean z2);

    void saveUrls(List<ProtocolUrlB> list);
}
