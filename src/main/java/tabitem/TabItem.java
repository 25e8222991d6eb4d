package tabitem;

import app.model.Descriptor;

/**
 * One bottom tab: its title, its key (which screen it opens) and its selected / unselected icons
 * (0 for none).
 */
public class TabItem implements Descriptor {
    private final String title;
    private final String key;
    private final int selectedIcon;
    private final int unselectedIcon;

    public TabItem(String title, String key) {
        this(title, key, 0, 0);
    }

    public TabItem(String title, String key, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.key = key;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    /** The selected icon. */
    @Override
    public int getPriority() {
        return selectedIcon;
    }

    @Override
    public String getLabel() {
        return title;
    }

    /** The unselected icon. */
    @Override
    public int getSize() {
        return unselectedIcon;
    }

    @Override
    public String getName() {
        return key;
    }

    public String getTag() {
        return key;
    }

    public String getKey() {
        return key;
    }
}
