/*
 * Reply with the profile_menus list on top of BaseProtocol's common fields; the class sets no
 * default, so the list stays null until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AppMenu;

import java.util.List;

public class AppMenuListP extends BaseProtocol {
    private List<AppMenu> profile_menus;

    public List<AppMenu> getProfile_menus() {
        return profile_menus;
    }

    public void setProfile_menus(List<AppMenu> profile_menus) {
        this.profile_menus = profile_menus;
    }
}
