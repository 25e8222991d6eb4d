/*
 * Shows the customer-service chat as a list that a ChatPresenter fills, with an input bar whose
 * text, voice and picked pictures all go to that presenter. The presenter is made lazily in
 * getPresenter, and onCreateContent needs it to exist already, since it hands it to the adapter
 * and reads its menu items. The presenter reports changes back through the ChatViewCallback
 * methods, which refresh the adapter and usually scroll to the newest row. Pulling down loads
 * older messages. Pulling up only resets the pull layout, because requestDataFinish runs at once.
 */
package com.module.onlineservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Image;
import com.app.util.PictureSelectUtil;
import com.braletia.chatinput.ChatInput2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import java.util.List;

import app.chat.ChatAdapter;
import app.chat.ChatPresenter;
import app.chat.ChatViewCallback;
import app.data.TextSpan;
import app.presenter2.BasePresenter;
import b2.AudioPlayCallback;

/**
 * The chat with customer service: its history (pull down for older messages), the input bar
 * (text, emoticons, voice, pictures from the camera or the album) and the replies pushed to it.
 */
public class OnlineServiceWidget extends BaseWidget implements ChatViewCallback, ChatInput2.InputCallback, AudioPlayCallback {
    /**
     * The camera and the album both use this one request code, so onActivityResult handles both
     * with a single check.
     */
    public static final int PICK_IMAGE = PictureConfig.CHOOSE_REQUEST;

    public ChatPresenter presenter;
    public ChatAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public PullRefreshLayout refreshLayout;
    public ChatInput2 chatInput;

    public OnlineServiceWidget(Context context) {
        super(context);
    }

    public OnlineServiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineServiceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        // The same presenter is returned on every later call, so the adapter, the menu listener
        // and the callbacks all share it.
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before the findViewById lookups below can find anything.
        loadLayout(R.layout.widget_online_service);
        refreshLayout = findViewById(R.id.prl);
        recyclerView = findViewById(R.id.rv_chat);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the frequent notify calls below redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        // The presenter must already be set here, or the adapter gets null and the menu lookup
        // below fails.
        adapter = new ChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        chatInput = findViewById(R.id.chat_input);
        chatInput.setCallback(this);
        // morePanelListener looks items up by position in this same getMenuItems list, so the
        // panel and the lookup must keep the same order.
        chatInput.setMorePanelData(presenter.getMenuItems(), morePanelListener);
        chatInput.initVoiceButton(getActivity(), "chat");
        // Finished recordings come back through onAudioRecorded.
        chatInput.setVoiceListener(this);
    }

    @Override
    public void addViewAction() {
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh header stays shown, and further pulls are ignored, until
                // requestDataFinish calls refreshComplete.
                presenter.loadMoreChats();
            }

            @Override
            public void onLoading() {
                // Nothing loads on pull-up, so the state is cleared at once; otherwise
                // PullRefreshLayout keeps loading set and ignores every later touch.
                requestDataFinish();
            }
        });
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The first load of the newest messages runs once the widget is built.
        presenter.refreshChats();
    }

    public AdapterView.OnItemClickListener morePanelListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextSpan item = presenter.getMenuItems().get(position);
            Activity activity = getActivity();
            // The action is picked by the item's text, so menu items with other texts do nothing.
            if ("camera".equals(item.getText())) {
                PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                        .imageEngine(PictureSelectUtil.GlideEngine.INSTANCE).forResult(PICK_IMAGE);
            } else if ("image".equals(item.getText())) {
                PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                        .imageEngine(PictureSelectUtil.GlideEngine.INSTANCE).maxSelectNum(9).forResult(PICK_IMAGE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result with any other request code, is ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            // A null or empty selection sends nothing.
            if (media != null && !media.isEmpty()) {
                presenter.sendMediaList(media);
            }
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // refreshComplete ends both the refresh and the load-more states; the loadMoreComplete
        // after it only hides the footer again.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }

    public void scrollToBottom() {
        // With no rows there is nothing to scroll to; this also avoids asking for position -1.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    // ---- ChatViewCallback, each as the presenter uses it ----

    @Override
    public void scrollToPosition(int lastPosition) {
        recyclerView.scrollToPosition(lastPosition);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The list changed after messages came in.
     */
    @Override
    public void setLoading(boolean isEmpty) {
        adapter.notifyDataSetChanged();
        // Scrolling comes after the notify call, so the last row includes the messages that just
        // arrived.
        scrollToBottom();
    }

    /**
     * A failed message is being sent again: its row loses the resend mark.
     */
    @Override
    public void removeItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * A picture was tapped: its full size opens.
     */
    @Override
    public void onItemLongPress(int position, View view) {
        Chat chat = presenter.getChat(position);
        // A missing chat, or a message with no image, leaves this tap with no effect.
        Image image = chat == null ? null : chat.getImage();
        if (image != null) {
            presenter.handleUrl(image.getBig_url());
        }
    }

    /**
     * A message of the user was added.
     */
    @Override
    public void onChatClick(Chat chat) {
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * A message was sent.
     */
    @Override
    public void showChatDetail(Chat chat) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is to be shown again (isEmpty tells whether it holds nothing).
     */
    @Override
    public void setAudioState(boolean isEmpty, boolean refresh) {
        adapter.notifyDataSetChanged();
        // The list scrolls to the newest row only when refresh is true.
        if (refresh) {
            scrollToBottom();
        }
    }

    /**
     * A voice message could not be downloaded.
     */
    @Override
    public void onImageClick(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * An older page was put before the first row: the rows in view stay in view.
     */
    @Override
    public void notifyItemChanged(int position, int countPerPage) {
        adapter.notifyDataSetChanged();
        // For example, with position 0 and 20 older rows inserted, the list scrolls to row 20,
        // which is the row that was first before the page came.
        layoutManager.scrollToPositionWithOffset(position + countPerPage, 0);
    }

    // ---- ChatInput2.InputCallback ----

    @Override
    public void onTextChanged2(CharSequence text) {
    }

    @Override
    public void onSend(int barrageInt, String message) {
        presenter.sendText(message, barrageInt);
        // The input is cleared once the text has been handed to the presenter.
        chatInput.setContent("");
    }

    @Override
    public void onPanelShown(View panelView) {
        // Keeps the newest message in view while the panel takes up space; onInputShown does the
        // same for the keyboard.
        scrollToBottom();
    }

    @Override
    public void onPanelHidden() {
    }

    @Override
    public void onInputShown() {
        scrollToBottom();
    }

    @Override
    public void onCommonWordsClick() {
    }

    // ---- AudioPlayCallback ----

    @Override
    public void onAudioRecorded(String path, long duration) {
        // The recording's file path and duration go to the presenter, which sends them.
        presenter.sendAudio(path, duration);
    }
}
