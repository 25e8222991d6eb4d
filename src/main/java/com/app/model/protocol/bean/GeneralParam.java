/*
 * Wraps a parameter string and an action string; paramStr can be given to the constructor or set
 * later, and the no-argument constructor leaves both fields null.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class GeneralParam extends BaseProtocol {
    private String paramStr;
    private String action;

    public GeneralParam(String paramStr) {
        this.paramStr = paramStr;
    }

    public String getAction() {
        return action;
    }

    public String getParamStr() {
        return paramStr;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }

    public GeneralParam() {
    }
}
