package account;

import android.content.Context;

import com.app.util.SPManager;

/**
 * Reads the account stored on this device.
 */
public class AccountManager {
    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Null when no user has logged in here.
     */
    public Account getAccount(Context context) {
        String userId = SPManager.getInstance(context).getString("user_id");
        return userId.isEmpty() ? null : new Account(userId);
    }
}
