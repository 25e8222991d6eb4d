package app.swipe;

/**
 * Marks a view that SwipeTouchHandler lets the user swipe away.
 */
public interface SwipeableView {
}
