package com.velnonex.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh and pull-up-to-load-more around one content view (from the layout). Pulling the
 * content down while it is at its top and letting go past the trigger distance starts a refresh
 * (OnRefreshListener.onRefresh); pulling it up at its bottom starts loading more (onLoading). The
 * content stays moved aside, with a progress indicator, until refreshComplete() (either) /
 * loadMoreComplete() (load-more only).
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    /** How far (dp) the content must be pulled to trigger, and where it rests while working. */
    private static final int TRIGGER_DP = 60;
    /** The content follows the finger at this fraction of the distance moved. */
    private static final float DRAG_RATE = 0.5f;
    private static final long BACK_DURATION = 200;

    private final int touchSlop;
    private final int triggerDistance;
    private final ProgressBar header;
    private final ProgressBar footer;
    private OnRefreshListener listener;
    private View content;
    private float downY;
    private float offset;
    private boolean dragging;
    private boolean refreshing;
    private boolean loading;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
        header = createIndicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = createIndicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar createIndicator(Context context, int gravity) {
        ProgressBar indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        indicator.setVisibility(GONE);
        int size = triggerDistance * 2 / 3;
        LayoutParams params = new LayoutParams(size, size, gravity);
        int margin = (triggerDistance - size) / 2;
        params.topMargin = margin;
        params.bottomMargin = margin;
        indicator.setLayoutParams(params);
        return indicator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        addView(header);
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh, and a load-more too (screens that page by pull-up call only this once the
     * page has come): the content moves back and can be pulled again.
     */
    public void refreshComplete() {
        refreshing = false;
        loading = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        moveBack();
    }

    /** Ends a load-more: the content moves back and can be pulled again. */
    public void loadMoreComplete() {
        loading = false;
        footer.setVisibility(GONE);
        if (!refreshing) {
            moveBack();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View target = findScrollTarget(content);
                if ((dy > touchSlop && !target.canScrollVertically(-1))
                        || (dy < -touchSlop && !target.canScrollVertically(1))) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setOffset((event.getY() - downY) * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void release() {
        if (offset >= triggerDistance) {
            refreshing = true;
            setOffset(triggerDistance);
            header.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (offset <= -triggerDistance) {
            loading = true;
            setOffset(-triggerDistance);
            footer.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onLoading();
            }
        } else {
            moveBack();
        }
    }

    private void setOffset(float value) {
        offset = value;
        content.setTranslationY(value);
    }

    private void moveBack() {
        offset = 0;
        if (content != null) {
            content.animate().translationY(0).setDuration(BACK_DURATION).start();
        }
    }

    /** The view that scrolls: the content itself, or the first list or scroll view inside it. */
    private static View findScrollTarget(View view) {
        View found = findScrollable(view);
        return found != null ? found : view;
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
