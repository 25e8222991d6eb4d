/*
 * Builds a report of an action and a model over chat ids, which are kept as one comma-separated
 * string.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import java.util.List;

import jsonfield.SerializeOption;

public class ReportMsgModel {
    private String action;
    private String model;
    private String chat_ids;

    /**
     * Appends each id followed by a comma, and first adds a comma after existing text that lacks
     * one; for example, "a,b" plus [c, d] gives "a,b,c,d,". A null or empty list leaves chat_ids
     * unchanged, and repeated ids are kept.
     */
    @SerializeOption(serialize = false)
    public void addChatIds(List<String> chatIds) {
        if (chatIds != null && !chatIds.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(chat_ids)) {
                stringBuilder.append(chat_ids);
                if (!chat_ids.endsWith(",")) {
                    stringBuilder.append(",");
                }
            }
            for (String id : chatIds) {
                stringBuilder.append(id);
                stringBuilder.append(",");
            }
            chat_ids = stringBuilder.toString();
        }

    }

    public String getAction() {
        return action;
    }

    public String getChat_ids() {
        return chat_ids;
    }

    public String getModel() {
        return model;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChat_ids(String chat_ids) {
        this.chat_ids = chat_ids;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
