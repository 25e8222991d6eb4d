package logout;

import app.view.BaseView;

/**
 * The logout screen of the family ("auth") mode.
 */
public interface AuthLoginOutView extends BaseView {
}
