/*
 * Carries a family's details as a BaseProtocol payload: its name, avatar address, invite code,
 * creator id, member users and a vip flag. Each getter returns the field as last set, so unset
 * strings and the list are null, creator_id is 0 and vip is false.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

public class FamilyP extends BaseProtocol {
    private String name;
    private String avatar_url;
    private String invite_code;
    private int creator_id;
    private List<User> users;
    private boolean vip;

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getName() {
        return name;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through getUsers.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
