package account;

/**
 * The account last logged in on this device.
 */
public class Account {
    private final String userId;

    public Account(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
