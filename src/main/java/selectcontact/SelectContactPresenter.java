/*
 * Loads phone entries from the device contacts provider into the list that ContactAdapter shows,
 * optionally filtered by a key. It normalises the numbers, sorts the list and tells the view
 * whether the list is empty. selectContact just forwards a position to the view, while
 * shareRecharge forwards it only after the server accepts a share, keeping the returned Recharge
 * in a field and in the cache.
 */
package selectcontact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Contact;
import com.app.model.protocol.bean.Recharge;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.view.BaseView;

public class SelectContactPresenter extends ProtocolPresenter {

    private SelectContactView view;
    private ServerApi api;
    /**
     * Created once and changed in place, so the reference handed out by getContacts always
     * reflects the latest load.
     */
    private List<Contact> contacts;
    private Recharge recharge;

    public SelectContactPresenter(SelectContactView view) {
        this.view = view;
        this.contacts = new ArrayList<>();
        this.api = ApiFacade.getServerApi();
    }

    public void loadContacts(Context context, String key) {
        // The list is cleared first. If the query or a row read throws, the list is emptied again
        // and the view is shown its empty state.
        contacts.clear();
        Cursor cursor = null;
        try {
            MLog.i("jdoe", "key:" + key);
            // A null or empty key returns every phone row; otherwise only rows whose data1 column
            // contains the key as a substring.
            if (TextUtils.isEmpty(key)) {
                cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            } else {
                cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1" + " LIKE ?", new String[]{"%" + key + "%"}, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //获取联系人姓名
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    //过滤手机号中的特殊字符(如果有)并去除+86国际编码
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                        phoneNumber = phoneNumber.replaceAll("-", "");
                        phoneNumber = phoneNumber.replaceAll("\\+86", "");
                    }
                    contacts.add(new Contact(name, phoneNumber, photoUri));
                }
                // The order comes from Contact's own comparison; with a null cursor nothing is
                // added and the view gets the empty state.
                Collections.sort(contacts);
            }
            view.setEmptyState(contacts.isEmpty());
        } catch (Exception e) {
            e.printStackTrace();
            contacts.clear();
            view.setEmptyState(true);
        } finally {
            // Runs on both the normal and the failing path, so the cursor is closed either way.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to size minus one.
     */
    public Contact getContact(int position) {
        return contacts.get(position);
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void shareRecharge(int position) {
        view.showProgress();
        api.reportShare("share", new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                // The progress shown before the request is ended first, whatever the outcome.
                view.requestDataFinish();
                if (handleProtocol(protocol, true) && protocol.isSuccess()) {
                    recharge = protocol.getRecharge();
                    // A failed share leaves the selection unchanged; on success the Recharge is
                    // also stored in the cache under the key recharge.
                    view.selectPosition(position);
                    getCache().putValue("recharge", protocol.getRecharge());
                }
            }
        });
    }

    public void selectContact(int position) {

        view.selectPosition(position);
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    @Override
    public BaseView getView() {
        return view;
    }


}
