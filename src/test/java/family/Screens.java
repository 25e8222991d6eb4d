package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.ClientConfigP;
import com.module.auth.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiRegistry;
import test.support.App;

/**
 * Test helpers for the family and history screens: follow the screen the app just opened, press
 * the confirm button of the dialog on top, find a list row.
 */
public final class Screens {
    private Screens() {
    }

    /** The client config of family ("auth") mode, as the launch stores it. */
    public static void authMode() {
        ClientConfigP config = new ClientConfigP();
        config.setIs_auth_version(true);
        ApiRegistry.getNavigator().putValue("auth_version", config);
    }

    /** The intent of the screen the app opened last. */
    public static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /** Opens the screen the app asked for; it must be of the given class. */
    public static <T extends Activity> T follow(Class<T> page) {
        Intent intent = started();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        App.settle();
        return activity;
    }

    /** Waits out the half second in which a listener ignores a second tap on the same view. */
    public static void pause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(View view) {
        assertNotNull(view);
        view.performClick();
        App.settle();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Confirms the dialog on top. */
    public static void confirm() {
        click(dialog().findViewById(R.id.tv_confirm));
    }

    /** The row view at a list position, laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
