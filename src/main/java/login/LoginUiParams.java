package login;

import android.widget.Button;
import android.widget.TextView;

import com.g.bratanix.cta.ELoginThemeConfig;

/**
 * What the one-click login page shows: the SDK theme plus two views of the app placed over it.
 */
public class LoginUiParams {
    public Button otherLoginButton;
    public TextView titleView;
    public ELoginThemeConfig themeConfig;
}
