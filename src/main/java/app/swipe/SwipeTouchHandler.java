/*
 * Configures a swipe-to-dismiss behavior. It pauses the shared timeout while a finger is down on
 * the child and resumes it when the touch ends or is cancelled. The listener field selects the
 * record in TimeoutManager. Pause and resume act only when that listener matches the current
 * record, so while it is null nothing happens.
 */
package app.swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * 拖拽：使用 {@link SwipeDismissBehavior} 来处理。
 */
@SuppressWarnings("WeakerAccess")
public class SwipeTouchHandler {
    public TimeoutManager.DismissCallback listener;

    public SwipeTouchHandler(SwipeDismissBehavior<?> swipeDismissBehavior) {
        // Alpha distances are fractions of the child's width: the fade begins after a 10% drag and
        // is complete at 60%. Direction 0 allows swiping from start to end only.
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(0);
    }

    public boolean canSwipe(View view) {
        return view instanceof SwipeableView;
    }

    public void onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pausing happens only when the press lands inside the child. Resuming on up or
                // cancel has no such check, but it only acts on a record that was actually paused.
                if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                    TimeoutManager.getInstance().pauseTimeout(listener);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                TimeoutManager.getInstance().resumeTimeout(listener);
                break;

            default:
                break;
        }
    }
}
