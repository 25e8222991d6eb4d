/*
 * Loads the current family from the contact API and keeps its users as the list the history
 * adapter reads. A successful load replaces both the family info, which answers isVip, and the
 * whole user list, then has the view redraw all rows; a failed result only shows its error reason
 * and keeps the old data.
 */
package app.history;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.bean.User;

import app.api.ApiFacade;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class HistoryPresenter extends ProtocolPresenter {

    public HistoryView view;
    public ContactApi repository;
    public List<User> users;
    public FamilyP familyInfo;

    public HistoryPresenter(HistoryView view) {
        this.view = view;
        users = new ArrayList<>();
        familyInfo = new FamilyP();
        repository = ApiFacade.getContactApi();
    }

    public User getUser7(int position) {

        // Returns null rather than throwing for a negative position or one past the end, such as
        // position 3 with 3 users.
        if(users == null || position >= users.size() || position <= -1)
            return null;
        return users.get(position);
    }

    public int getUserCount() {

        if(users == null)
            return 0;
        else
            return users.size();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public boolean isVip() {
        return familyInfo.isVip();
    }

    public void loadFamily() {

        repository.fetchFamily(new RequestDataCallback<FamilyP>(this) {
            @Override
            public void dataCallback(FamilyP p) {

                // When checkCallbackData rejects p, nothing is changed.
                if(!checkCallbackData(p, true))
                    return;
                if(p.isSuccess()) {
                    familyInfo = p;

                    // Clearing before adding keeps the list equal to the latest family with no
                    // duplicates across reloads; a family with no users leaves it empty.
                    users.clear();

                    if(familyInfo.getUsers() != null)
                        users.addAll(p.getUsers());
                    view.notifyListChanged(-1);

                } else {
                    view.showToast(p.getError_reason());
                }
            }
        });
    }
}
