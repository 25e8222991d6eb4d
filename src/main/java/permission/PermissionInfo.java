package permission;

/**
 * A denied permission: its name, and whether the user chose not to be asked again.
 */
public class PermissionInfo {
    public String name;
    public boolean neverAskAgain;

    public PermissionInfo(String name, boolean neverAskAgain) {
        this.name = name;
        this.neverAskAgain = neverAskAgain;
    }
}
