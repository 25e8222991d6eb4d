/*
 * Shows a list whose data lives entirely in ContactListPresenter: the adapter reads count and
 * users from it, and the presenter reports back through notifyListChanged, setUnreadCount and
 * showListCount. Each resume and each time the tab becomes visible, the list and unread count are
 * requested again. Row 0 is always the current user, which changes its label, its state text and
 * its tap action and disables its long press. One ClickListener serves the header buttons and
 * every row view. Row views carry their position as a tag stored under the view's own id.
 */
package care;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.UnreadCount;
import com.app.model.protocol.bean.User;
import com.module.careperson.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import app.api.ApiFacade;
import app.chat.userlist.ContactListPresenter;
import app.chat.userlist.ContactListView;
import app.dialog.CategoryDialog;
import app.dialog.InputDialog;
import app.dialog.MessageDialog;
import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;
import listener.ClickListener;
import model.CategoryItem;

/**
 * The care list tab of the normal mode: this user first, then the people they follow with their
 * state and last place. A row opens that person's reminder history (this user's own row, their
 * track); "track" opens the person's track; a long press renames or removes them. The message
 * button shows the unread count and opens the messages, where follow requests are answered.
 */
public class UserListFragment extends BaseFragment implements ContactListView {
    private ContactListPresenter presenter;
    private RecyclerView recyclerView;
    private UserAdapter adapter;
    private final ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    @Override
    public BasePresenter getPresenter() {
        // Created once and reused, so every caller shares the same presenter.
        if (presenter == null) {
            presenter = new ContactListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_user_list);
        super.onCreateContent(savedInstanceState);
        // Ensures the presenter exists before reload, which uses the field directly, runs from
        // onResume.
        getPresenter();
        recyclerView = findViewById(R.id.recyclerview);
        // Without an item animator, notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new UserAdapter());
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.tv_add, clickListener);
        setViewClickListener(R.id.iv_message, clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and becoming visible can both fire, and each sends its own set of requests.
        reload();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if (visible) {
            reload();
        }
    }

    private void reload() {
        // The last known location is handed over before the list request is made.
        presenter.setLocation(BaseRuntimeData.getInstance().getLastLocation());
        presenter.reloadUserList();
        presenter.loadUnreadCount();
    }

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_add) {
                ApiFacade.getProtocolInfo().openAddFriend();
            } else if (v.getId() == R.id.iv_message) {
                ApiFacade.getProtocolInfo().openMessageNotification();
            } else if (v.getId() == R.id.tv_track) {
                // The row position comes from the tag keyed by this view's id, set when the row
                // was bound.
                ApiFacade.getProtocolInfo().openCheckTrack(presenter.getUser5((int) v.getTag(v.getId())));
            } else if (v.getId() == R.id.ll_item) {
                int position = (int) v.getTag(v.getId());
                // Row 0 is this user, so it opens their own track; tapping row 3, for example,
                // opens that person's reminder history.
                if (position == 0) {
                    ApiFacade.getProtocolInfo().openCheckTrack(presenter.getUser5(0));
                } else {
                    ApiFacade.getProtocolInfo().openFriendsRemindList(presenter.getUser5(position));
                }
            }
        }
    };

    private void showUserMenu(final int position) {
        // The user is looked up when the menu opens, so the dialogs act on that user and position
        // even if the list changes meanwhile.
        final User user = presenter.getUser5(position);
        List<CategoryItem> items = new ArrayList<>();
        items.add(new CategoryItem("修改备注", 0xFF1B2234));
        items.add(new CategoryItem("删除", 0xFFFF305E));
        CategoryDialog dialog = new CategoryDialog(getContext(), items);
        dialog.setListener(new CategoryDialog.CategoryListener() {
            @Override
            public void onItemSelected(int index, CategoryItem item) {
                if (index == 0) {
                    InputDialog input = new InputDialog(getContext(), "修改备注", user.getShowName(), "请输入备注",
                            InputType.TYPE_CLASS_TEXT, new InputDialog.InputCallback() {
                        @Override
                        public void onConfirm(String text) {
                            // An empty remark is ignored and the dialog just closes.
                            if (!TextUtils.isEmpty(text)) {
                                // The position lets the presenter report which single row to
                                // redraw.
                                presenter.updateRemark(String.valueOf(user.getId()), text, position);
                            }
                        }
                    });
                    input.show();
                } else if (index == 1) {
                    new MessageDialog(getContext(), "提示", "确认不再关心Ta吗？", "确认", "", "delete", new MessageDialog.Callback() {
                        @Override
                        public void onConfirm(String payload, String text) {
                            presenter.removeUser(String.valueOf(user.getId()), position);
                        }

                        @Override
                        public void onCancel(String payload) {
                        }
                    }).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void notifyListChanged(boolean isEmpty, int updatePos) {
        // A non-negative position redraws one row, such as after a rename; a negative one redraws
        // the whole list.
        if (updatePos >= 0) {
            adapter.notifyItemChanged(updatePos);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty hint shows when the list holds at most this user, e.g. a count of 1.
        setVisibility(R.id.tv_empty, presenter.getUserCount() <= 1);
    }

    @Override
    public void setUnreadCount(UnreadCount unread) {
        // A null unread result counts as 0, which hides the badge.
        int total = unread == null ? 0 : unread.getTotal_num();
        setText(R.id.tv_unread, String.valueOf(total));
        setVisibility(R.id.tv_unread, total > 0);
    }

    @Override
    public void showListCount(int size) {
        // Each list result is followed by a fresh unread-count request.
        presenter.loadUnreadCount();
    }

    private class UserAdapter extends BaseAdapter2<RecyclerViewHolder> {
        @Override
        public int getLayoutId() {
            return R.layout.item_care_user;
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the presenter, so every change there must be followed
            // by a notify call.
            return presenter.getUserCount();
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            User user = presenter.getUser5(position);
            // Row 0 shows the nickname, other rows getShowName.
            holder.setText(R.id.tv_name, position == 0 ? user.getNickname() : user.getShowName());
            // Row 0 always shows its last-active text; other rows show the following text, falling
            // back to last-active when it is empty.
            holder.setText(R.id.tv_state, position == 0 || TextUtils.isEmpty(user.getFollowing_text())
                    ? user.getLast_active_text() : user.getFollowing_text());
            holder.setText(R.id.tv_location, user.getLocation());
            imageLoader.loadWithPlaceholder(user.getAvatar_url(), (ImageView) holder.getView(R.id.riv_avatar),
                    R.mipmap.icon_default_avatar);
            // Listeners are bound on every bind with the current position, because holders are
            // reused for other rows.
            holder.setOnClickListener(R.id.ll_item, clickListener, position);
            holder.setOnClickListener(R.id.tv_track, clickListener, position);
            // Set on every bind, even to null, so a reused holder moved to row 0 drops the
            // long-press menu; this user cannot rename or remove themselves.
            holder.getView(R.id.ll_item).setOnLongClickListener(position == 0 ? null : new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showUserMenu(position);
                    return true;
                }
            });
        }
    }
}
