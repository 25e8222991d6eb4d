/*
 * Exercises the customer-service chat against the test backend: text, picture and voice messages
 * go out through the widget's controls, and each test checks both the rows the widget shows and
 * the records the backend stored. Helpers build the inputs: a real PNG in the cache, a faked
 * picture-picker result carrying it, and typed text followed by the send button.
 */
package messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activity.OnlineServiceActivity;
import com.braletia.chatinput.voice.VoiceButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.onlineservice.OnlineServiceWidget;
import com.module.onlineservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiFacade;
import test.support.App;

/**
 * The chat with customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceTest {
    /**
     * Id of the user logged in by setUp; sent uses it to keep only this user's messages.
     */
    private int myId;
    private OnlineServiceActivity activity;
    private OnlineServiceWidget widget;

    @Before
    public void setUp() throws Exception {
        App.start();
        myId = App.login("13800000031").getInteger("id");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private void open() {
        activity = Ui.open(OnlineServiceActivity.class, () -> ApiFacade.getProtocolInfo().openOnlineService());
        widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
    }

    /** Opens the chat once its history has been asked for. */
    private void openLoaded() {
        open();
        // Scans the backend log for a GET of the service chat history while holding App.backend's
        // monitor, then settles so later checks start from a loaded list.
        App.await(() -> {
            synchronized (App.backend) {
                return App.backend.log.stream().anyMatch(line -> line.startsWith("GET /api/chats?type=service"));
            }
        });
        App.settle();
    }

    /** A 40 by 30 PNG in the cache. */
    private File photo() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so quality 100 does not change the output; the 40 by 30 bitmap
            // gives the 40X30 size the picture test expects.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Picks the files in the chat's picture picker, each as a 40 by 30 picture. */
    private void pick(File... files) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            media.setWidth(40);
            media.setHeight(30);
            picked.add(media);
        }
        // The picture button starts the picker for a result; the test answers that intent with
        // RESULT_OK and the LocalMedia list, as if the user had chosen the files.
        widget.findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** The messages the user sent to the service, as the stand-in stored them. */
    private List<JSONObject> sent(String type) {
        List<JSONObject> list = new ArrayList<>();
        // Keeps the backend's chat records sent by myId with the given content type, such as
        // text/normal or image/normal, read under the records' own monitor.
        synchronized (App.backend.chat) {
            for (JSONObject chat : App.backend.chat.chats) {
                if (chat.getJSONObject("sender").getIntValue("id") == myId && type.equals(chat.getString("content_type"))) {
                    list.add(chat);
                }
            }
        }
        return list;
    }

    private View row(int position) {
        // Scrolling and settling first binds the row, since findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        widget.recyclerView.scrollToPosition(position);
        App.settle();
        return widget.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_content)).getText().toString();
    }

    private void type(String text) {
        ((EditText) widget.findViewById(R.id.et_content)).setText(text);
        widget.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void historyLoadsAndTextIsSentAndAnswered() {
        App.backend.chat.serviceMessage(myId, "Hello, how can we help?");
        open();
        App.await(() -> widget.adapter.getItemCount() == 1);
        assertEquals("Hello, how can we help?", rowText(0));
        App.await(() -> App.backend.chat.connected(myId));

        type("Where is my order?");
        // The typed message shows in row 1 at once, before any wait, while its backend record
        // arrives later.
        assertEquals("Where is my order?", rowText(1));
        App.await(() -> sent("text/normal").size() == 1);
        // The stored content is a JSON string whose own content field holds the typed text.
        assertEquals("Where is my order?", JSON.parseObject(sent("text/normal").get(0).getString("content")).getString("content"));
        // the service's answer is pushed to the open chat
        App.await(() -> widget.adapter.getItemCount() == 3);
        // The three rows are the greeting, the sent text and the automatic reply; the sent row
        // then has no resend mark and the input is empty.
        assertEquals("感谢您的留言，我们会尽快回复。", rowText(2));
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_resend).getVisibility());
        assertEquals("", ((EditText) widget.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void pictureAndVoiceAreUploadedThenSent() throws Exception {
        openLoaded();
        pick(photo());
        App.await(() -> sent("image/normal").size() == 1);
        JSONObject image = JSON.parseObject(sent("image/normal").get(0).getString("content"));
        // The size comes as width X height and the preview URL lies on the backend, so the upload
        // finished before the message was sent.
        assertEquals("40X30", image.getString("size"));
        assertEquals(App.backend.url(), image.getString("preview_url").substring(0, App.backend.url().length()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        widget.findViewById(R.id.iv_voice).performClick();
        VoiceButton voice = widget.findViewById(R.id.btn_voice);
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the microphone's sound goes into the recording
        File[] recordings = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice").listFiles();
        // Pressing down created exactly one file under cache/voice; four bytes go into it so it is
        // not empty when the press ends.
        assertEquals(1, recordings.length);
        try (FileOutputStream out = new FileOutputStream(recordings[0])) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 0, 0));
        App.await(() -> sent("audio/normal").size() == 1);
        JSONObject audio = JSON.parseObject(sent("audio/normal").get(0).getString("content"));
        // Down and up are 10 ms apart in event time, and the record carries a duration of 1.
        assertEquals(1, audio.getIntValue("duration"));
        assertEquals(App.backend.url(), audio.getString("audio_url").substring(0, App.backend.url().length()));
    }

    @Test
    public void aDoubleLineBreakBecomesOneAndKeepsTheRest() {
        open();
        EditText input = widget.findViewById(R.id.et_content);
        input.setText("hello\n\nworld");
        assertEquals("hello\nworld", input.getText().toString());
    }

    @Test
    public void aPictureThatFailsToUploadIsSkippedAndTheNextIsSent() throws Exception {
        openLoaded();
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        // The empty file is picked before the real photo; one image record at the end means the
        // empty one was skipped and the photo still sent.
        empty.createNewFile();
        pick(empty, photo());
        App.await(() -> sent("image/normal").size() == 1);
    }

    @Test
    public void failedSendShowsResendAndResendingWorks() {
        open();
        // With the service offline the send fails: the row still appears with its resend mark, a
        // toast shows and nothing is stored.
        App.backend.chat.serviceOnline = false;
        type("Anyone there?");
        App.await(() -> widget.adapter.getItemCount() == 1
                && row(0).findViewById(R.id.iv_resend).getVisibility() == View.VISIBLE);
        assertEquals("客服不在线，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("text/normal").size());

        App.backend.chat.serviceOnline = true;
        // Once the service is back, the resend mark sends the same row, which is stored once and
        // loses the mark.
        row(0).findViewById(R.id.iv_resend).performClick();
        App.await(() -> sent("text/normal").size() == 1);
        App.await(() -> row(0).findViewById(R.id.iv_resend).getVisibility() == View.GONE);
    }
}
