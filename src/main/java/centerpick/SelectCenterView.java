package centerpick;

import app.view.BaseView;

/**
 * The place search screen: a suggestion was tapped.
 */
public interface SelectCenterView extends BaseView {
    void onItemClick(int position);
}
