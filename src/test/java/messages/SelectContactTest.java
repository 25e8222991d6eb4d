/*
 * Runs add-friend through the phone book: setUp registers PhoneBook as the contacts authority and
 * grants READ_CONTACTS, contact inserts entries through the resolver, and openFromAddFriend
 * presses the contacts entry, captures the intent started for a result and builds the picker from
 * it. The picked number is handed back by delivering the picker's result intent by hand.
 */
package messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.bravatro.assemble.activityb.AddFriendActivity;
import com.bravatro.assemble.activityb.SelectContactActivity;
import com.module.selectcontact.R;
import com.module.selectcontact.SelectContactWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.api.ApiFacade;
import test.support.App;

/**
 * Picking a friend's number from the phone book for add-friend.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectContactTest {
    /**
     * Both are kept so the picker's result can later be delivered to add-friend with the same
     * request intent.
     */
    private AddFriendActivity addFriend;
    private ShadowActivity.IntentForResult pick;

    @Before
    public void setUp() throws Exception {
        App.start();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        App.login("13800000041");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    private SelectContactWidget openFromAddFriend() {
        addFriend = Ui.open(AddFriendActivity.class, () -> ApiFacade.getProtocolInfo().openAddFriend());
        addFriend.findViewById(com.bravatro.assemble.R.id.acl_contacts_container).performClick();
        pick = shadowOf(addFriend).getNextStartedActivityForResult();
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick.intent).setup().get();
        return select.findViewById(com.bravatro.assemble.R.id.widget);
    }

    private static String text(SelectContactWidget widget, int position, int id) {
        return ((TextView) widget.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void contactIsListedSearchedAndReturnedToAddFriend() {
        contact("张三", "+86 138-0013-8000");
        contact("Alice", "139 0000 1111");
        contact("李四", "13700001111");
        SelectContactWidget widget = openFromAddFriend();
        // 30 is the request code add-friend used to start the picker.
        assertEquals(30, pick.requestCode);
        App.await(() -> widget.adapter.getItemCount() == 3);
        // The expected order puts the Latin name first and the two Chinese names after it.
        assertEquals("Alice", text(widget, 0, R.id.tv_name));
        assertEquals("李四", text(widget, 1, R.id.tv_name));
        assertEquals("张三", text(widget, 2, R.id.tv_name));
        // The stored +86 138-0013-8000 shows as 13800138000: country code, spaces and dashes are
        // gone.
        assertEquals("13800138000", text(widget, 2, R.id.tv_phone));

        // Of the three numbers only 13800138000 contains 0013, so the search leaves one row.
        widget.searchInput.setText("0013");
        App.await(() -> widget.adapter.getItemCount() == 1);
        widget.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity select = widget.getActivity();
        App.await(select::isFinishing);
        // Picking a row finishes the picker with RESULT_OK and records one share on the backend.
        assertEquals(1, App.backend.chat.shares.size());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // The picker's result intent is passed to add-friend as it would arrive, filling its phone
        // field with the normalized number.
        shadowOf(addFriend).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("13800138000", ((EditText) addFriend.findViewById(com.bravatro.assemble.R.id.et_phone)).getText().toString());
    }

    @Test
    public void contactsWithoutLetterNamesAreListedLast() {
        contact(null, "13600000000");
        contact("110", "110");
        contact("Bob", "13500000000");
        SelectContactWidget widget = openFromAddFriend();
        App.await(() -> widget.adapter.getItemCount() == 3);
        // A contact without a name and one named 110 both sort after Bob, so Bob is first.
        assertEquals("Bob", text(widget, 0, R.id.tv_name));
    }
}
