// Stand-in for the bottom tab bar library's tab select listener (the library is not served by the
// registry).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped and is now current. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
