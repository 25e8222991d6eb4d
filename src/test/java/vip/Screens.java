package vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.ClientConfigP;
import com.bravatro.assemble.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRegistry;
import test.support.App;

/**
 * Test support for the membership screens: the main screen on one of its tabs, the screen the app
 * started last, texts of a list's rows, and waiting out the app's double-click guard.
 */
final class Screens {
    private Screens() {
    }

    /** The main screen in normal or family ("auth") mode, as the launch leaves the client config. */
    static MainActivity main(boolean authMode) {
        App.backend.client.authMode = authMode;
        ClientConfigP config = new ClientConfigP();
        config.setIs_auth_version(authMode);
        ApiRegistry.getNavigator().putValue("auth_version", config);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the bottom tab showing the label. */
    static void tab(Activity activity, String label) {
        click(withText(activity.getWindow().getDecorView(), label));
        App.settle();
    }

    /** The view of the shown fragment of that class. */
    static View fragment(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static <T extends Activity> T started(Class<T> page) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Taps the menu's rows in turn from the first given; each opens the next of the screens. */
    @SafeVarargs
    static void opensInTurn(RecyclerView menus, int first, Class<? extends Activity>... screens) {
        for (int i = 0; i < screens.length; i++) {
            layout(menus);
            click(menus.getChildAt(first + i));
            started(screens[i]);
        }
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** The text of the view with the id in each row of the list. */
    static List<String> rows(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view whose text is the given one. */
    static TextView withText(View root, String text) {
        layout(root);
        TextView found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest view around it that listens for clicks. */
    static void click(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** The app's click listener drops a second click on the same view id within 500 ms. */
    static void pause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
