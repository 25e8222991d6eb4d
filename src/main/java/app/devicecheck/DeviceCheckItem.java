package app.devicecheck;

/**
 * One place in the hidden-camera check list: its name and its icon.
 */
public class DeviceCheckItem {
    private final String name;
    private final int icon;

    public DeviceCheckItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
