/*
 * Carries a list of RemindHistory entries and a has_fence flag over BaseProtocol; both are plain
 * fields, with the list null and the flag false until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RemindHistory;

import java.util.List;

public class RemindHistoryListP extends BaseProtocol {
    private List<RemindHistory> histories;
    private boolean has_fence;

    public List<RemindHistory> getHistories() {
        return histories;
    }

    public boolean isHas_fence() {
        return has_fence;
    }

    public void setHas_fence(boolean has_fence) {
        this.has_fence = has_fence;
    }

    public void setHistories(List<RemindHistory> histories) {
        this.histories = histories;
    }
}
