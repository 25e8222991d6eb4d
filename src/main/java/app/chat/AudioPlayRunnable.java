/*
 * Starts playback of a downloaded voice message on the UI thread, reading the adapter, holder,
 * side and player from the AudioDownloadCallback that posted it.
 */
package app.chat;

import com.app.svga.SVGAImageView;
import com.module.onlineservice.R;

class AudioPlayRunnable implements Runnable {
    final AudioDownloadCallback downloadCallback;
    final String path;
    final SVGAImageView view;

    public AudioPlayRunnable(AudioDownloadCallback downloadCallback, String path, SVGAImageView siVoice) {
        this.downloadCallback = downloadCallback;
        this.path = path;
        this.view = siVoice;
    }

    @Override
    public void run() {
        // Resets the previously playing row's icon first. The adapter's holder still points at
        // that row until the next line replaces it, so swapping these lines would reset the new
        // row instead.
        downloadCallback.chatAdapter.updateAudioIcon(downloadCallback.selfSend);
        downloadCallback.chatAdapter.holder = downloadCallback.holder;
        downloadCallback.chatAdapter.playingPosition = downloadCallback.holder.getPosition();
        // The animation asset and the still icon follow the sender side: right for own messages,
        // left for others.
        String svgaName = downloadCallback.selfSend ? "chat_audio_right.svga" : "chat_audio_left.svga";
        downloadCallback.audioPlayer.setPlayIcon(downloadCallback.selfSend ? R.mipmap.icon_audio_right : R.mipmap.icon_audio_left);
        downloadCallback.audioPlayer.play(downloadCallback.chatAdapter.context, "file://" + path, view, null, svgaName);
    }
}
