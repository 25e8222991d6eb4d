package app.iview;

import app.view.BaseView;

/**
 * The main screen: its selected tab.
 */
public interface HomeView extends BaseView {
    String getCurrentTab();
}
