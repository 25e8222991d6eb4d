package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.PrivacyPolicyDialog;
import com.app.model.RuntimeData;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activityb.PhoneLoginActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import backend.Backend;
import test.support.App;

/**
 * Starts the app in Robolectric as a new user would, against the backend stand-in on the address
 * the app's setting names, and prints each screen it reaches: the README's start command
 * (-Dauth=true for family mode). After the tabs it logs in by phone, from the last tab's menu in
 * care-person mode and through the phone login the tabs lead to in family mode, and opens each
 * row of the menu in turn. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String PHONE = "13800138000";
    private ShadowApplication app;

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        app = shadowOf(application);
        URL server = new URL(RuntimeData.getInstance().getAppConfig().serverUrl);
        App.backend = Backend.start(server.getPort());
        App.backend.client.authMode = Boolean.getBoolean("auth");
        System.out.println("backend stand-in on " + App.backend.url() + (App.backend.client.authMode ? " (family mode)" : " (care-person mode)"));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                System.out.println("screen: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        try {
            Robolectric.buildActivity(LauncherActivity.class).setup();
            App.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof PrivacyPolicyDialog) {
                System.out.println("dialog: privacy policy -> agree");
                dialog.findViewById(R.id.tv_confirm).performClick();
            }
            Activity screen = next();
            while (!(screen instanceof MainActivity)) {
                System.out.println("guide page -> next");
                screen.findViewById(R.id.tv_next).performClick();
                if (app.peekNextStartedActivity() != null) {
                    screen = next();
                }
            }
            App.settle();
            CommonTabLayout tabs = findTabs(screen.getWindow().getDecorView());
            for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                App.settle();
                for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                    if (fragment.isVisible()) {
                        System.out.println("tab " + (i + 1) + ": " + fragment.getClass().getSimpleName());
                    }
                }
            }
            Activity phoneLogin;
            if (App.backend.client.authMode) {
                // logged out, the family tabs led to the phone login
                phoneLogin = started(PhoneLoginActivity.class);
            } else {
                skipStarted();
                // logged out, the last tab's menu offers the login
                Activity login = openRow(menu(screen), 0);
                login.findViewById(R.id.tv_agreement).performClick();
                login.findViewById(R.id.ll_phone_login).performClick();
                phoneLogin = next();
            }
            // by phone, with the code the stand-in sent
            ((EditText) phoneLogin.findViewById(R.id.et_phone)).setText(PHONE);
            phoneLogin.findViewById(R.id.tv_send_verifycode).performClick();
            App.await(() -> App.backend.account.codes.containsKey(PHONE));
            ((EditText) phoneLogin.findViewById(R.id.et_verifiycode)).setText(App.backend.account.codes.get(PHONE));
            phoneLogin.findViewById(R.id.iv_select_privacy).performClick();
            phoneLogin.findViewById(R.id.tv_phone_login).performClick();
            screen = next();
            App.settle();
            skipStarted();
            // logged in, each row of the menu in turn
            RecyclerView menu = menu(screen);
            for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
                openRow(menu, i);
            }
        } finally {
            App.backend.stop();
        }
    }

    /** The menu of the main screen's last tab, once the stand-in's rows are in. */
    private static RecyclerView menu(Activity main) {
        CommonTabLayout tabs = findTabs(main.getWindow().getDecorView());
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        App.settle();
        RecyclerView menu = main.findViewById(R.id.rv_menus);
        App.await(() -> menu.getAdapter().getItemCount() > 0);
        return menu;
    }

    /** Taps the menu's row, scrolled to, and prints it; the screen it opens (if any) is returned. */
    private Activity openRow(RecyclerView menu, int position) {
        menu.scrollToPosition(position);
        App.settle();
        View row = menu.findViewHolderForAdapterPosition(position).itemView;
        System.out.println("menu row: " + ((TextView) row.findViewById(R.id.tv_title)).getText());
        row.performClick();
        App.settle();
        Intent intent = app.peekNextStartedActivity();
        if (intent != null && resolve(intent) == MainActivity.class) {
            app.getNextStartedActivity();
            System.out.println("back to the main screen");
            return null;
        }
        return intent == null ? null : next();
    }

    /** Screens the app asked for on its own meanwhile (login, a family to join): named, not opened. */
    private void skipStarted() {
        started(null);
    }

    /** The first screen of the class (if any) the app asked for meanwhile, opened; the others named. */
    private Activity started(Class<? extends Activity> page) {
        Activity opened = null;
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            if (opened == null && resolve(intent) == page) {
                opened = Robolectric.buildActivity(page, intent).setup().get();
            } else {
                System.out.println("also asked for: " + resolve(intent).getSimpleName());
            }
        }
        return opened;
    }

    private Activity next() {
        App.await(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        return Robolectric.buildActivity(resolve(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static CommonTabLayout findTabs(View view) {
        if (view instanceof CommonTabLayout) {
            return (CommonTabLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CommonTabLayout found = findTabs(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
