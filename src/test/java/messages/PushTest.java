/*
 * Checks that friend requests pushed over the app's live connection land in the open requests
 * list: one test follows the connection through logout, the other through a dropped connection
 * that must come back. Both wait for the connection and for loaded() before the backend pushes a
 * request.
 */
package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activityb.MessageNotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiFacade;
import app.message.ChatFragment;
import test.support.App;

/**
 * Messages pushed over the WebSocket reach the screen registered for them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /** The list's first page has come, so a later page can't replace what is pushed. */
    private static void loaded() {
        // The first page shows as a logged request whose query contains type=friend.
        App.await(() -> App.backend.log.stream().anyMatch(l -> l.contains("type=friend")));
        App.settle();
    }

    @Test
    public void friendRequestIsPushedToTheOpenListUntilLogout() {
        JSONObject me = App.login("13800000001");
        JSONObject friend = App.backend.createUser("13800000002");
        int myId = me.getInteger("id");
        MessageNotificationActivity activity = Ui.open(MessageNotificationActivity.class,
                () -> ApiFacade.getProtocolInfo().openMessageNotification());
        ChatFragment requests = (ChatFragment) activity.widget.fragments[0];
        // the app came to the front logged in, so it connected
        App.await(() -> App.backend.chat.connected(myId));
        loaded();

        App.backend.chat.friendRequest(friend, me);
        App.await(() -> requests.adapter.getItemCount() == 1);
        TextView unread = activity.findViewById(R.id.tv_unread_normal);
        // The pushed request also raises the unread badge to 1.
        assertEquals("1", unread.getText().toString());

        ApiFacade.getProtocolInfo().logoutUser();
        // Waiting for the disconnect first means the second request is created while no connection
        // is open.
        App.await(() -> !App.backend.chat.connected(myId));
        App.backend.chat.friendRequest(friend, me);
        App.settle();
        // the second request is not pushed (logging out may also empty the list)
        assertTrue(requests.adapter.getItemCount() < 2);
    }

    @Test
    public void aDroppedConnectionIsMadeAgain() {
        JSONObject me = App.login("13800000003");
        JSONObject friend = App.backend.createUser("13800000004");
        int myId = me.getInteger("id");
        MessageNotificationActivity activity = Ui.open(MessageNotificationActivity.class,
                () -> ApiFacade.getProtocolInfo().openMessageNotification());
        ChatFragment requests = (ChatFragment) activity.widget.fragments[0];
        App.await(() -> App.backend.chat.connected(myId));

        loaded();
        // The backend closes this user's connections; the app must connect again by itself, and a
        // request sent afterwards must still reach the list.
        App.backend.chat.dropConnections(myId);
        App.await(() -> App.backend.chat.connected(myId));
        App.backend.chat.friendRequest(friend, me);
        App.await(() -> requests.adapter.getItemCount() == 1);
    }
}
