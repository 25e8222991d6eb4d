// Stand-in for the bottom tab bar library's tab select listener (the library is not served by the
// registry), under the name the app uses for it.
package tab;

public interface TabSelectListener {
    /** A tab other than the current one was tapped and is now current. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
