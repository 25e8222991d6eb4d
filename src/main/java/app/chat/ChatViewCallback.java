/*
 * Declares what a chat screen offers: scrolling, refreshing, loading state, removing or updating
 * rows, handling message taps, long presses and image clicks, showing chat details and audio
 * state.
 */
package app.chat;

import android.view.View;

import com.app.model.protocol.bean.Chat;

import app.view.BaseView;

public interface ChatViewCallback extends BaseView {

   void scrollToPosition(int lastPosition);

   void refreshList();

   void setLoading(boolean isLoading);

   void removeItem(int position);

   void onItemLongPress(int position, View view);

    void onChatClick(Chat chat);

    void showChatDetail(Chat chat);

    void setAudioState(boolean selected, boolean isAudio);

    void onImageClick(int position);

    void notifyItemChanged(int position, int countPerPage);
}
