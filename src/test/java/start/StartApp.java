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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.dialog.PrivacyPolicyDialog;
import com.app.model.RuntimeData;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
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
 * (-Dauth=true for family mode). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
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
        } finally {
            App.backend.stop();
        }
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
