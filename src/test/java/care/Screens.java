package care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import test.support.App;

/**
 * Test helpers for the care-person screens: follow the screen the app opened, tap, read a row,
 * answer a dialog, and act as another user of the stand-in (their app's request).
 */
public final class Screens {
    private Screens() {
    }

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

    /** Taps the view; a second tap on the same view within half a second would be ignored. */
    public static void click(View view) {
        assertNotNull(view);
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        App.settle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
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

    /** A request another user's app makes (POST, form fields), answered by the stand-in. */
    public static JSONObject as(JSONObject user, String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder().add("sid", App.backend.login(user));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(App.backend.url() + path).post(form.build()).build()).execute()) {
            return JSONObject.parseObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A user the given one cares about (their request agreed to). */
    public static void follows(JSONObject watcher, JSONObject user) {
        JSONObject follow = new JSONObject();
        follow.put("watcher_id", watcher.getIntValue("id"));
        follow.put("user_id", user.getIntValue("id"));
        follow.put("state", 2);
        follow.put("remark", "");
        App.backend.care.follows.add(follow);
    }
}
