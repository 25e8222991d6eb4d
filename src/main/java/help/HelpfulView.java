package help;

import app.view.BaseView;

/**
 * The help screen as its presenter sees it.
 */
public interface HelpfulView extends BaseView {
}
