/*
 * Hands a finished audio download on to playback. DownloadUtil gets this callback, and when it
 * reports a non-empty local path, the row's SVGA view posts an AudioPlayRunnable. Playback then
 * starts on the UI thread with the adapter, holder, side and player captured here.
 */
package app.chat;

import android.text.TextUtils;

import com.app.svga.SVGAImageView;
import com.module.onlineservice.R;

import app.adapter.RecyclerViewHolder;
import callback.UploadCallback;
import audio.AudioPlayer;
import data.UploadResult;

class AudioDownloadCallback implements UploadCallback {
    final   boolean selfSend;
    final ChatAdapter chatAdapter;
    final AudioPlayer audioPlayer;
    public final RecyclerViewHolder holder;
    public AudioDownloadCallback(ChatAdapter chatAdapter,RecyclerViewHolder holder, boolean selfSend, AudioPlayer audioPlayer) {
        this.chatAdapter = chatAdapter;
        this.holder = holder;
        this.selfSend = selfSend;
        this.audioPlayer = audioPlayer;
    }


    @Override
    public void weexCallback(String path, UploadResult result) {
        // A null or empty path means no local file came back, so the tap plays nothing.
        if (!TextUtils.isEmpty(path)) {
            SVGAImageView siVoice = (SVGAImageView) holder.getView(R.id.svga_audio_play);
            siVoice.post(new AudioPlayRunnable(this,path,siVoice));
        }
    }
}
