package app.lifecycle;

/**
 * Marker for a node of the image-request tree; NullRequestTreeNode is the node with nothing
 * below it.
 */
public interface ImageOptions {
}
