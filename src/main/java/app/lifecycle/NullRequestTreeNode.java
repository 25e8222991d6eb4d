/*
 * Empty final class implementing ImageOptions, adding no members of its own.
 */
package app.lifecycle;

public final class NullRequestTreeNode implements ImageOptions {
}
