/*
 * Holds the family shown by the member screen and the member list that FamilyMemberAdapter reads
 * through getMembers and getMember. loadFamily requests the family with the code "profile", and
 * its callback replaces familyInfo and the members and reports the empty state to FamilyView.
 * operateMember sends an operation for the member at a list position and, depending on the type,
 * reports an error or removes that member locally. isOwner compares the current user's id with
 * familyInfo's creator id, so before the first successful load it reads a freshly constructed
 * FamilyP.
 */
package family.member;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.bean.User;

import app.api.ApiFacade;
import app.api.ContactApi;

import java.util.ArrayList;
import java.util.List;

import app.view.BaseView;
import app.presenter2.ProtocolPresenter;

public class FamilyPresenter extends ProtocolPresenter {

    public FamilyView view;
    public FamilyP familyInfo;
    public List<User> members;
    public ContactApi model;

    public FamilyPresenter(FamilyView view) {
        this.view = view;
        familyInfo = new FamilyP();
        members = new ArrayList<>();
        model = ApiFacade.getContactApi();
    }

    /**
     * 加载家庭信息和成员信息
     */
    public void loadFamily() {
        view.showProgress();
        model.fetchFamilyByCode("profile", familyCallback);
    }


    public RequestDataCallback<FamilyP> familyCallback = new RequestDataCallback<FamilyP>(this) {
        @Override
        public void dataCallback(FamilyP result) {
            view.requestDataFinish();
            if (handleProtocol(result, true)) {
                if (result.getError() == 0) {
                    // Clearing first makes a reload replace the list instead of appending to it;
                    // the same list object is kept, so the adapter's reference to it stays
                    // current.
                    members.clear();

                    familyInfo = result;
                    if (result.getUsers() != null) {
                        members.addAll(result.getUsers());
                    }

                    view.setEmptyState(members.isEmpty(), -1);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

    /**
     * 操作指定成员
     *
     * @param operationType 操作类型
     * @param position      操作的成员在列表中的位置
     */
    public void operateMember(int operationType, final int position) {
        final User user = getMember(position);
        if (user == null) return;
        model.deleteMember(operationType, user.getId(), new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (handleProtocol(baseProtocol, false)) {
                    // Both types go to deleteMember; type 0 reports a non-empty error reason
                    // together with the row position, while type 1 removes the member on success.
                    if (operationType == 0 && !TextUtils.isEmpty(baseProtocol.getError_reason())) {
                        view.showOperationError(baseProtocol.getError_reason(), position);
                    } else if (operationType == 1 && baseProtocol.isSuccess()) {
                        // Removes by object rather than by index, so rows that shifted while the
                        // request ran do not matter.
                        members.remove(user);
                        view.setEmptyState(members.isEmpty(), -1);
                    }
                }
            }
        });
    }

    /**
     * 获取指定位置的成员信息
     */
    public User getMember(int position) {
        // Out-of-range positions give null: with 3 members, position 3, which is the adapter's
        // bottom row, has no member.
        if (null == members || members.size() <= position || position < 0) {
            return null;
        }
        return members.get(position);
    }

    public List<User> getMembers() {
        return members;
    }

    /**
     * 当前用户是否属于创建者
     *
     * @return boolean
     */
    public boolean isOwner() {
        return getUser2().getId() == familyInfo.getCreator_id();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
