/*
 * Lets the presenter redraw one row, or all rows with -1.
 */
package app.history;

import app.view.BaseView;

public interface HistoryView extends BaseView {
    void notifyListChanged(int position);
}
