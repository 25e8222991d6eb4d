/*
 * Binds chat messages from a ChatPresenter into list rows and plays voice messages.
 * onBindViewHolder picks its per-type binding from the layout id that getItemViewType returns,
 * then attaches click listeners for the audio, image and resend views. An audio tap downloads the
 * file, and the posted playback records the playing row in holder and playingPosition.
 * onViewRecycled reads playingPosition to stop the player when that row is recycled.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.module.onlineservice.HtmlTextView;
import com.module.onlineservice.R;

import java.util.Map;

import emoticon.ImageLoader;
import listener.ClickListener;
import app.adapter.RecyclerViewHolder;
import audio.AudioPlayer;
import app.data.StringPair;

/**
 * 消息列表的adpater
 */
public class ChatAdapter extends BaseChatAdapter  {

    public Map<String, StringPair> emoticonMap;//表情map
    public AudioPlayer audioPlayer;//录音播放器

    /**
     * Written by AudioPlayRunnable when playback starts, and read by updateAudioIcon to reset the
     * previous row's icon.
     */
    public RecyclerViewHolder holder;//当前播放声音行item的holder
    public Context context;
    /**
     * Stays -1 until a voice message first starts playing.
     */
    public int playingPosition = -1;

    public ChatAdapter(Context context, ChatPresenter dataSource) {
        this.dataSource = dataSource;
        this.context = context;
        emoticonMap = ImageLoader.getEmoticonMap(context);
        audioPlayer = new AudioPlayer();
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // Only the row that last started playback can stop and release the player, and only while
        // it is still playing, so recycling other rows leaves audio alone.
        if (holder.getPosition() == playingPosition) {
            if (null != audioPlayer && audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.release();
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getChatList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Chat chat = dataSource.getChat(position);
        if (chat == null) {
            return;
        }
        // The time label shows only where the presenter reports a time gap at this position.
        if (dataSource.isTimeGap(position)) {
            holder.setVisibility(R.id.tv_time, View.VISIBLE);
            holder.setText(R.id.tv_time, BaseUtil.getP2PChatTime(chat.getCreated_at(), context));
        } else {
            holder.setVisibility(R.id.tv_time, View.GONE);
        }
        User msg = chat.getSender();
        holder.setText(R.id.tv_nickname, msg.getNickname());
        // Status -1 shows the resend icon and any other status hides it. Both branches are needed
        // because recycled holders keep the previous row's visibility.
        if (chat.getStatus() == -1) {
            holder.setVisibility(R.id.iv_resend, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_resend, View.GONE);
        }
        // These branches compare layout ids, because getItemViewType uses layout resource ids as
        // view types.
        int itemViewType = getItemViewType(position);
        if (itemViewType == R.layout.item_msg_tip) {
            HtmlTextView htmlTextView = (HtmlTextView) holder.getView(R.id.tv_tip);
            htmlTextView.setEmoticonMap(emoticonMap);
            htmlTextView.setHtmlText(chat.getMsgContent().getContent());
        } else if (itemViewType == R.layout.item_msg_img_right || itemViewType == R.layout.item_msg_img_left) {
            Image image = chat.getImage();
            // The image frame is resized from the image's own dimensions, scaled by ImageUtil,
            // before the picture loads.
            int[] size = BaseUtil.getSize(image);
            View resourceView = holder.getView(R.id.fl_image);
            ViewGroup.LayoutParams layoutParams = resourceView.getLayoutParams();
            int[] fixedSize = ImageUtil.getPicFixWidtAndHeight(size[0], size[1]);
            layoutParams.width = fixedSize[0];
            layoutParams.height = fixedSize[1];
            resourceView.setLayoutParams(layoutParams);
            // A local file is tried first, and its callback falls back to the preview URL on
            // failure. The remote-preview branch only hides the progress bar on success.
            if (!TextUtils.isEmpty(image.getLocal_url())) {
                holder.getImageLoader().loadWithCallback(image.getLocal_url(), holder.getImageView(R.id.imageview), new ImageLoadCallback(this, holder, image));
            } else {
                holder.getImageLoader().loadWithCallback(image.getPreview_url(), holder.getImageView(R.id.imageview), new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean success) {
                        MLog.i("dorian", "图片加载结果:" + success);
                        if (success != null && success) {
                            holder.setVisibility(R.id.pb_image_load_state, View.INVISIBLE);
                        }
                    }
                });
            }

        } else if (itemViewType == R.layout.item_msg_text_right || itemViewType == R.layout.item_msg_text_left) {
            HtmlTextView htmlTextView = (HtmlTextView) holder.getView(R.id.tv_content);
            if(htmlTextView!=null) {
                // Empty content clears the text explicitly so a recycled view does not keep an
                // older message. Non-empty content is trimmed before rendering.
                if (!TextUtils.isEmpty(chat.getMsgContent().getContent())) {
                    htmlTextView.setEmoticonMap(emoticonMap);
                    htmlTextView.setHtmlText(chat.getMsgContent().getContent().trim());
                } else {
                    htmlTextView.setHtmlText("");
                }
            }
        } else if (itemViewType == R.layout.item_msg_audio_right || itemViewType == R.layout.item_msg_audio_left) {
            Audio audio = chat.getAudio();
            // Bubble width grows with the duration in seconds, and the label shows that number
            // followed by a double quote, for example 7".
            setAudioBubbleWidth((FrameLayout) holder.getView(R.id.layout_audio_msg), audio.getDuration());
            holder.setText(R.id.tv_audio_time, audio.getDuration() + "\"");
        }
        // All three listeners are set whatever the row type. Each carries this position and holder
        // so ChatClickListener can route the click by view id.
        holder.setOnClickListener(R.id.layout_audio_msg, new ChatClickListener(position, holder), position);
        holder.setOnClickListener(R.id.fl_image, new ChatClickListener(position, holder), position);
        holder.setOnClickListener(R.id.iv_resend, new ChatClickListener(position, holder), position);

    }

    /**
     * Routes a click by the clicked view's id: the audio bubble starts download and playback,
     * resend asks the presenter to resend, and the image frame forwards to the presenter's item
     * click.
     */
    public class ChatClickListener extends ClickListener {
        public int position;
        public RecyclerViewHolder holder;

        public ChatClickListener(int position, RecyclerViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.layout_audio_msg) {
                Chat item = dataSource.getChat(position);
                loadAndPlayAudio(item.getAudio().getAudio_url(), audioPlayer, holder, item.isSelfSend());
            } else if (v.getId() == R.id.iv_resend) {
                dataSource.resendMessage(position);
            } else if (v.getId() == R.id.fl_image) {
                dataSource.onItemClick(holder.itemView, position);
            }
        }
    }

    /**
     * 根据url加载播放声音
     *
     * @param url
     * @param player
     */
    public final void loadAndPlayAudio(String url, AudioPlayer player, RecyclerViewHolder hold, boolean isRight) {
        // Playback begins only after DownloadUtil reports a local path to AudioDownloadCallback.
        DownloadUtil.load(url, new AudioDownloadCallback(this,hold,isRight,player));
    }


    /**
     * 更新播放图标
     *
     * @param isRight
     */
    public void updateAudioIcon(boolean isRight) {
        // Works on the row stored in holder, which is the last one to start playback. It stops
        // that row's animation and restores the still icon for the given side, and does nothing
        // when no row is stored.
        if (holder != null) {
            SVGAImageView SVGAImageView = (SVGAImageView) holder.getView(R.id.svga_audio_play);
            if (SVGAImageView != null) {
                SVGAImageView.stopAnimation(true);
                int resId = isRight ? R.mipmap.icon_audio_right : R.mipmap.icon_audio_left;
                SVGAImageView.setImageResource(resId);
            }
        }
    }
    /**
     * 设置消息气泡的宽度
     *
     * @param audioLayout
     * @param duration
     */
    public void setAudioBubbleWidth(FrameLayout audioLayout, long duration) {
        // Buckets step by 8dp: 7 seconds falls in 6-10 and gets 128dp, and 25 seconds gets 152dp.
        // Zero or negative durations take the 120dp branch, and anything over 60 seconds gets
        // 112dp.
        int dp = 0;
        if (duration <= 5) {//1-5秒
            dp = 120;
        } else if (duration > 5 && duration <= 10) {//6s-10s
            dp = 128;
        } else if (duration > 10 && duration <= 15) {//11-15
            dp = 136;
        } else if (duration > 15 && duration <= 20) {//16-20
            dp = 144;
        } else if (duration > 20 && duration <= 30) {//21-30
            dp = 152;
        } else if (duration > 30 && duration <= 40) {//31-40
            dp = 160;
        } else if (duration > 40 && duration <= 50) {//41-50
            dp = 168;
        } else if (duration > 50 && duration <= 60) {//51-60
            dp = 176;
        } else {
            //大于60秒
            dp = 112;
        }
        // The cast means the bubble's parent must be a RelativeLayout.
        RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) audioLayout.getLayoutParams();
        voiceParams.width = DisplayHelper.dp2px(dp);
        audioLayout.setLayoutParams(voiceParams);
    }

 }
