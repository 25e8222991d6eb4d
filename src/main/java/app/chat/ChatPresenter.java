/*
 * Presents one chat conversation. It pages history from the chat API, merges pushed chat events,
 * and sends text, image and audio messages, reporting changes to the ChatViewCallback view. All
 * messages live in one LongKeyedList keyed by created_at, so list positions follow time order. A
 * sent message is re-keyed when the server returns its own timestamp. Media messages go through
 * uploadFile before sendChatRemote, and a multi-image selection is sent one item at a time, each
 * completion triggering the next through selectedMedia and mediaIndex.
 */
package app.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiFacade;
import app.api.ChatApi;
import app.data.TextSpan;
import executor.AppExecutors;
import json.JsonUtil;
import data.UploadResult;
import app.presenter2.ProtocolPresenter;
import app.push.ChatEventListener;
import app.push.EventBus2;
import callback.UploadCallback;
import app.view.BaseView;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.onlineservice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with EventBus2 under "chat" in the constructor and unregistered in onDestroy, so
 * onMessages receives pushed chats only between those two calls.
 */
public class ChatPresenter extends ProtocolPresenter implements ChatEventListener {
    public ChatViewCallback view;
    public ChatApi chatRemote;
    /**
     * Holds the most recent page response. A null chat list here marks a pending refresh, which
     * chatListCallback treats as a first load that clears chats, and an empty page makes
     * loadMoreChats stop.
     */
    public ChatListP chatList;
    /**
     * Messages sorted ascending by created_at, so index 0 is the oldest loaded message; a second
     * chat with the same timestamp overwrites the first.
     */
    public LongKeyedList<Chat> chats;
    public List<String> downloadingUrls;//下载中的音频集合
    public List<TextSpan> menuItems;
    public List<LocalMedia> selectedMedia;//待发送的媒体列表
    public int mediaIndex = 0;//待发送的媒体第几个

    public ChatPresenter(ChatViewCallback view) {
        this.view = view;
        initMenuItems();
        chatList = new ChatListP();
        chats = new LongKeyedList<>();
        downloadingUrls = new ArrayList<>();
        chatRemote = ApiFacade.getChatApi();
        // Registered last, after chats is created, because onMessages writes into chats.
        EventBus2.getInstance().register(ChatPresenter.class, "chat", true, this);
    }

    public String getCachePath(String url) {
        return FileUtil.getCacheFilePath(url);
    }

    /**
     * Maps message codes to view calls so download callbacks can hand results back here: 1001
     * updates the audio state from whether chats is empty, 1002 scrolls to the position in obj,
     * and 1003 passes that position to onImageClick.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                view.setAudioState(chats.isEmpty(), true);
            } else if (msg.what == 1002) {
                int position = (int) msg.obj;
                view.scrollToPosition(position);
            } else if (msg.what == 1003) {//语音点击，下载失败
                int position = (int) msg.obj;
                view.onImageClick(position);
            }
        }
    };

    public List<TextSpan> getMenuItems() {
        return menuItems;
    }

    public void initMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new TextSpan("camera", R.mipmap.icon_top_camera, R.string.take_photo));
        menuItems.add(new TextSpan("image", R.mipmap.icon_top_image, R.string.image));
    }

    /**
     * Nulling the current page's chats is the marker chatListCallback reads to clear the local
     * list and treat the reply as a first load; an empty id asks for the newest page.
     */
    public void refreshChats() {
        chatList.setChats(null);
        chatRemote.fetchChatList("", chatListCallback);
    }

    public Chat getChat(int position) {
        // Returns null for any position outside 0..size-1 instead of throwing, which isTimeGap
        // relies on when it asks for position -1.
        if (chats == null || chats.size() <= position || position < 0) {
            return null;
        }
        return chats.get(position);
    }

    public LongKeyedList<Chat> getChatList() {
        return chats;
    }

    public void loadMoreChats() {
        // An empty or missing last page means no older history is left, or a refresh is still
        // pending, so the view is only told that loading finished.
        if (chatList.getChats() == null || chatList.getChats().size() <= 0) {
            view.requestDataFinish();
            return;
        }
        if (chats == null || chats.isEmpty()) {
            refreshChats();
            return;
        }
        // The oldest loaded chat sits at index 0, so its id is the cursor for the next older page.
        Chat chat = chats.get(0);
        String last_chat_id = "";
        if (chat != null) {
            last_chat_id = chat.getId();
        }
        chatRemote.fetchChatList(last_chat_id, chatListCallback);
    }

    /**
     * Merges a page into chats. On a first load (the stored page list was null) it clears chats
     * and redraws through setAudioState. Later pages only notify the range that starts at 0 with
     * the page's length, where chats with older timestamps sort. Error replies show their reason
     * as a toast, and replies rejected by handleProtocol only end the loading state.
     */
    public RequestDataCallback<ChatListP> chatListCallback = new RequestDataCallback<ChatListP>() {
        @Override
        public void dataCallback(ChatListP result) {
            view.requestDataFinish();
            if (handleProtocol(result, true)) {
                if (result.getError() == 0) {
                    boolean fisrtIn = false;
                    if (chatList.getChats() == null) {
                        fisrtIn = true;
                        chats.clear();
                    }
                    // Must be stored before the next loadMoreChats, which reads this page to
                    // decide whether more history exists.
                    chatList = result;
                    if (result.getChats() != null && result.getChats().size() > 0) {
                        for (Chat chat : result.getChats()) {
                            chats.put(chat.getCreated_at(), chat);
                        }
                    }
                    if (fisrtIn) {
                        view.setAudioState(chats.isEmpty(), true);
                    } else if (result.getChats() != null) {
                        view.notifyItemChanged(0, result.getChats().size());
                    }
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

    public void markRead(String chat_id) {
        chatRemote.reportChat(chat_id, null);
    }

    @Override
    public void onMessages(String type, List objs) {
        if (TextUtils.equals(type, "chat")) {
            for (int i = 0; i < objs.size(); i++) {
                Chat chat = (Chat) objs.get(i);
                if (chat.getSender().getId() == 2) {
                    boolean shouldInsert = !containsChat(chat);
                    if (shouldInsert) {
                        chats.put(chat.getCreated_at(), chat);
                    }
                    if (i == objs.size() - 1) {
                        markRead(chat.getId());
                    }
                }
            }
            view.setLoading(chats.isEmpty());
        }
    }

    public void onPageSelected(int i) {

    }

    /**
     * Looks for obj's id among chats created from 10 seconds before obj onward, so a copy stored
     * under a slightly earlier or any later timestamp is still found. For example, with keys 1000,
     * 5000 and 20000 and obj at 14000, the search key 4000 gives index 1, and indices 1 and 2 are
     * compared.
     */
    public final boolean containsChat(Chat obj) {
        if (obj == null) {
            return false;
        }
        boolean contains = false;
        int index = chats.indexOf(obj.getCreated_at() - 10 * 1000);//从10秒前开始获取会话列表
        int size = chats.size();
        for (int i = index; i < size; i++) {
            if (i >= 0) {
                Chat chat = chats.get(i);
                if (chat != null && TextUtils.equals(chat.getId(), obj.getId())) {
                    contains = true;
                }
            }
        }
        return contains;
    }


    //发送聊天内容到服务器
    public final void sendChatRemote(Chat chatObj) {
        // On success the chat gets status 1, and the server's id, timestamp and media URLs are
        // copied in. It then moves from its local key to the server's created_at. On failure it
        // gets status -1 and the list is redrawn. Either way, an image send then advances the
        // pending image batch, which keeps a multi-image selection moving.
        chatRemote.sendChat(chatObj, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat result) {
                handleProtocol(result, true);
                if (result != null && result.getError() == 0) {
                    chatObj.setStatus(1);
                    // The local key must be read before setCreated_at overwrites it, or replace
                    // could not remove the old entry and the message would be listed twice.
                    long oldKey = chatObj.getCreated_at();
                    chatObj.setCreated_at(result.getCreated_at());
                    chatObj.setId(result.getId());
                    if (chatObj.isAudio()) {
                        Audio audio = chatObj.getAudio();
                        audio.setAudio_url(result.getAudio().getAudio_url());
                        // Writing the updated object back into the content JSON keeps the stored
                        // content in step with the server URL.
                        String content = JsonUtil.toJSONString(audio);
                        chatObj.setContent(content);
                    } else if (chatObj.isImage()) {
                        Image image = chatObj.getImage();
                        Image server_image = result.getImage();
                        image.setPreview_url(server_image.getPreview_url());
                        image.setBig_url(server_image.getBig_url());
                        String content = JsonUtil.toJSONString(image);
                        chatObj.setContent(content);
                    }
                    chats.replace(oldKey, chatObj.getCreated_at(), chatObj);
                    view.showChatDetail(result);
                } else {
                    chatObj.setStatus(-1);
                    chatObj.setCreated_at(chatObj.getCreated_at());
                    view.setAudioState(chats.isEmpty(), true);
                    if (result != null && result.getError_code() == -1) {
                        view.showToast(result.getError_reason());
                    }
                    view.refreshList();
                }
                view.setAudioState(chats.isEmpty(), true);
                if (chatObj.isImage()) {
                    sendNextSelectedImage();
                }
            }
        });
    }


    /**
     * Resets status to 0 and asks the view to remove the row, then retries from the first step
     * that did not finish. Media without an OSS URL is uploaded again; anything else goes straight
     * to sendChatRemote.
     */
    public void resendMessage(int position) {
        Chat chat = getChat(position);
        if (chat == null) {
            return;
        }
        chat.setStatus(0);
        view.removeItem(position);
        MLog.i("ansen", "onResendMsg updateItem position:" + position);
        MLog.i("ansen", "重发消息");
        if ((chat.isAudio() && TextUtils.isEmpty(chat.getAudio().getFile_oss_url())) ||
                (chat.isImage() && TextUtils.isEmpty(chat.getImage().getFile_oss_url()))) {
            uploadFile(chat);
        } else {
            sendChatRemote(chat);
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 下载聊天中的语音文件
     *
     * @param position
     */
    public void downloadAudio(final int position) {
        // Downloads into the path from getCachePath while the URL sits in downloadingUrls, so
        // isDownloading reports it. Both outcomes remove the URL. The view is told, through the
        // handler, only if the same message id is still at position, since the list may have
        // shifted meanwhile: success scrolls, failure calls onImageClick.
        final Chat chat = getChat(position);
        if (chat == null) {
            return;
        }
        if (!downloadingUrls.contains(chat.getAudio().getAudio_url())) {
            downloadingUrls.add(chat.getAudio().getAudio_url());
        }
        HTTPCaller.Instance().downloadFile(chat.getAudio().getAudio_url(), new DownloadFileHandler(chat.getAudio().getAudio_url(), getCachePath(chat.getAudio().getAudio_url()), false, null) {
            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                super.onFailure(statusCode, responseBody);
                downloadingUrls.remove(chat.getAudio().getAudio_url());
                final Chat c = getChat(position);
                if (c != null && TextUtils.equals(c.getId(), chat.getId())) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1003;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                //下载成功或者失败都需要从集合中移除
                downloadingUrls.remove(chat.getAudio().getAudio_url());
                final Chat c = getChat(position);
                if (c != null && TextUtils.equals(c.getId(), chat.getId()))//该位置仍是同一条消息才更新
                {
                    Message msg = handler.obtainMessage();
                    msg.what = 1002;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }

            }
        });
    }


    /**
     * Audio counts as cached when the file at getCachePath exists; an empty URL is never cached.
     */
    public boolean isAudioCached(String audio) {
        if (TextUtils.isEmpty(audio)) {
            return false;
        }
        String cachePath = getCachePath(audio);
        return (new File(cachePath)).exists();
    }

    public boolean isDownloading(String url) {
        return downloadingUrls.contains(url);
    }

    /**
     * Builds a chat of the given content type, stores the matching Content, Image or Audio JSON,
     * keys it locally by the current time and shows it before any network work. Images keep the
     * local path as big, preview and local URL until uploadFile and the server reply fill in
     * remote values.
     */
    public void sendMessage2(String type, String content, String url, long duration, String size) {
        final Chat chat = new Chat();
        chat.setContent_type(type);
        if (chat.isText()) {
            Content contentObj = new Content();
            contentObj.setContent(content);
            String json = JsonUtil.toJSONString(contentObj);
            chat.setContent(json);
        } else if (chat.isImage()) {
            Image image = new Image();
            image.setBig_url(url);
            image.setPreview_url(url);
            image.setLocal_url(url);
            image.setSize(size);
            chat.setContent(JsonUtil.toJSONString(image));
        } else if (chat.isAudio()) {
            Audio audio = new Audio();
            audio.setAudio_url(url);
            // Divides by 1000 with truncation and floors at 1: 2500 becomes 2, and 800 becomes 1.
            long duration_temp = duration > 1000 ? duration / 1000 : 1;
            audio.setDuration(duration_temp);
            chat.setContent(JsonUtil.toJSONString(audio));
        }
        chat.setCreated_at(System.currentTimeMillis());
        chat.setSender(getUser2());
        User receiver = new User();
        receiver.setId(2);//接收方用户Id固定为2
        chat.setReceiver(receiver);
        if (chat.getCreated_at() == 0) {//创建时间为0则手动设置
            chat.setCreated_at(System.currentTimeMillis());
        }
        chats.put(chat.getCreated_at(), chat);
        view.onChatClick(chat);
        view.setLoading(chats.isEmpty());
        // Media goes through uploadFile, which sends only after the OSS path is set; text is sent
        // directly.
        if (chat.isImage() || chat.isAudio()) {
            uploadFile(chat);
        } else {
            sendChatRemote(chat);
        }
    }


    //发送音频聊天内容到服务器
    public void sendAudio(String audioUrl, long duration) {
        sendMessage2("audio/normal", "", audioUrl, duration, "");
    }

    /**
     * Keeps the list for sendNextSelectedImage and sends only the item at mediaIndex, which is 0
     * after a finished batch. The rest follow one by one as each send completes. The list must
     * contain that index.
     */
    public void sendMediaList(List<LocalMedia> mediaList) {
        selectedMedia = mediaList;

        LocalMedia localMedia = mediaList.get(mediaIndex);
        String size = getMediaSizeText(localMedia);

        sendImage(localMedia.getRealPath(), size);

    }

    /**
     * Prefers the picker's dimensions as "widthXheight", such as 1080X1920, and measures the file
     * only when either dimension is 0.
     */
    public final String getMediaSizeText(LocalMedia localMedia) {
        String size;
        if (localMedia.getWidth() != 0 && localMedia.getHeight() != 0) {
            size = localMedia.getWidth() + "X" + localMedia.getHeight();
        } else {
            size = ImageUtil.getBitmapSize(localMedia.getRealPath());
        }
        return size;
    }

    //发送图片聊天内容到服务器
    public void sendImage(String remoteUrl, String size) {
        sendMessage2("image/normal", "", remoteUrl, 0, size);
    }

    //发送文本聊天内容到服务器
    public void sendText(String content, int content_type) {
        sendMessage2("text/normal", content, "", 0, "");
    }

    //遍历选择的其他图片去发送
    private void sendNextSelectedImage() {
        // Advances while another item remains. With three items the index goes 0, 1, 2, and the
        // next call clears the batch and resets the index to 0 for a later selection.
        if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
            ++mediaIndex;
            sendImage(selectedMedia.get(mediaIndex).getRealPath(), getMediaSizeText(selectedMedia.get(mediaIndex)));
        } else {
            selectedMedia = null;
            mediaIndex = 0;
        }
    }

    /**
     * Uploads the local file named by the image's big URL or the audio URL; an empty path returns
     * with the chat status unchanged. A failed upload sets status -1 and updates the UI on the
     * main executor, still advancing an image batch. A successful upload stores the OSS path in
     * the content and hands the chat to sendChatRemote.
     */
    public void uploadFile(final Chat chat) {
        String url = "";
        if (chat.isImage()) {
            url = chat.getImage().getBig_url();
        } else if (chat.isAudio()) {
            url = chat.getAudio().getAudio_url();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiFacade.getShareApi().uploadFile(url, "chat", new UploadCallback() {
            @Override
            public void weexCallback(String filePath, UploadResult result) {
                if (TextUtils.isEmpty(filePath)) {
                    MLog.i("ansen", "阿里云上传失败");
                    chat.setStatus(-1);
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.setAudioState(chats.isEmpty(), true);
                            view.showToast("上传失败");
                            if (chat.isImage()) {
                                sendNextSelectedImage();
                            }
                        }
                    });
                } else {
                    MLog.i("ansen", "阿里云文件1：" + filePath);
                    if (chat.isImage()) {
                        Image image = chat.getImage();
                        image.setFile_oss_url(filePath);
                        chat.setContent(JsonUtil.toJSONString(image));
                    } else if (chat.isAudio()) {
                        Audio audio = chat.getAudio();
                        audio.setFile_oss_url(filePath);
                        chat.setContent(JsonUtil.toJSONString(audio));
                    }
                    sendChatRemote(chat);
                }
            }
        }, null);
    }

    /**
     * Tells whether a time label is due before position curr. It is always due at 0; otherwise it
     * is due when the previous chat is more than 5 minutes (300000 ms) older. Timestamps 0 and
     * 400000 give true, 0 and 300000 give false, and a missing chat gives false.
     */
    public boolean isTimeGap(int curr) {
        Chat curr_chat = getChat(curr);
        Chat pre_chat = getChat(curr - 1);
        boolean result = false;
        if (curr == 0) {
            return true;
        } else if (curr_chat != null && pre_chat != null) {
            if ((curr_chat.getCreated_at() - pre_chat.getCreated_at()) > (5 * 60 * 1000)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Forwards the click to the view as a long press, with the position first.
     */
    public void onItemClick(View view, int position) {
        this.view.onItemLongPress(position, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in the constructor, so a destroyed presenter no longer
        // receives pushed chats.
        EventBus2.getInstance().unregister(ChatPresenter.class);
    }

}
