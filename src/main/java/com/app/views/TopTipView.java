/*
 * Shows a chat message as a bar across the top of an activity's window: init inflates the layout
 * and remembers the activity, and showChat fills the sender's nickname and the message text, adds
 * the view to the decor view and schedules dismiss after 4 seconds. dismiss cancels that timer and
 * detaches the view. init has to run before showChat, or the text views are not found and stay
 * empty.
 */
package com.app.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Chat;

/**
 * A message tip shown at the top of the current screen for a few seconds.
 */
public class TopTipView extends FrameLayout {
    private static final long SHOW_MILLIS = 4000;
    private Activity activity;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TopTipView(Context context) {
        super(context);
    }

    public void init(int layoutId, Activity activity) {
        this.activity = activity;
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /**
     * The sender's name as title and the message as content.
     */
    public void showChat(Chat chat) {
        setText(com.app.core.R.id.tv_nickname, chat.getSender() == null ? "" : chat.getSender().getNickname());
        setText(com.app.core.R.id.tv_content, chat.getMsgContent() == null ? "" : chat.getMsgContent().getContent());
        // The texts are set even when the activity is gone, but the view is then not attached.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        handler.postDelayed(this::dismiss, SHOW_MILLIS);
    }

    private void setText(int id, CharSequence text) {
        TextView view = findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    public boolean isShowing() {
        // The view counts as shown while it is attached to any parent.
        return getParent() != null;
    }

    public void dismiss() {
        // Removing every pending message also cancels the scheduled dismiss when dismiss is called
        // early.
        handler.removeCallbacksAndMessages(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
