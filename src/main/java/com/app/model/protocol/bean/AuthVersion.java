/*
 * Carries a flag for whether this is an auth version and a list of ThirdAuth entries, both set and
 * read through plain accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AuthVersion extends BaseProtocol {
    private boolean is_auth_version;
    /**
     * The setter keeps the list reference it is given, so this reads null until a list is set.
     */
    private List<ThirdAuth> third_auths;

    public List<ThirdAuth> getThird_auths() {
        return third_auths;
    }

    public boolean isIs_auth_version() {
        return is_auth_version;
    }

    public void setIs_auth_version(boolean is_auth_version) {
        this.is_auth_version = is_auth_version;
    }

    public void setThird_auths(List<ThirdAuth> third_auths) {
        this.third_auths = third_auths;
    }

    @Override
    public String toString() {
        return "AuthVersion{" +
                "is_auth_version=" + is_auth_version +
                ", third_auths=" + third_auths +
                '}';
    }
}
