/*
 * Loads the family notices from the contact API and keeps them in a list that the adapter reads by
 * position. A successful answer replaces the whole list and redraws the registered adapter. A
 * failed answer shows the server's reason as a toast. The view comes in through the constructor,
 * and the adapter comes in through setAdapter.
 */
package notice;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.bean.Chat;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFacade;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * The family's notices. The screen asks for nothing, so they are loaded as soon as the presenter
 * is attached; the list adapter registers itself to be told when they arrive.
 */
public class FamilyNotifyPresenter extends ProtocolPresenter {
    public FamilyNotifyView view;
    public ContactApi api;
    /**
     * The last successful answer, kept whole.
     */
    public ChatListP page;
    public List<Chat> notices = new ArrayList<>();
    public FamilyNotifyAdapter adapter;

    public FamilyNotifyPresenter(FamilyNotifyView view) {
        this.view = view;
        api = ApiFacade.getContactApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        loadNotices();
    }

    public void setAdapter(FamilyNotifyAdapter adapter) {
        this.adapter = adapter;
    }

    public void loadNotices() {
        api.fetchFamilyNotices(null, new RequestDataCallback<ChatListP>(this) {
            @Override
            public void dataCallback(ChatListP result) {
                // The view's loading state ends on every answer, before the answer is checked.
                view.requestDataFinish();
                // When handleProtocol rejects the answer, nothing further happens: the list and
                // the adapter stay as they were.
                if (!handleProtocol(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    page = result;
                    // The list is cleared before adding, so a reload replaces the notices instead
                    // of appending to them. A successful answer without chats leaves the list
                    // empty.
                    notices.clear();
                    if (result.getChats() != null) {
                        notices.addAll(result.getChats());
                    }
                    // If no adapter is registered yet, one created later reads the filled list
                    // through getNoticeCount.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public int getNoticeCount() {
        return notices.size();
    }

    public Chat getNotice(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < notices.size() ? notices.get(position) : null;
    }
}
