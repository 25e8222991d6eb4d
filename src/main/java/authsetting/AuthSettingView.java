package authsetting;

import app.view.BaseView;

/**
 * The account settings screen of the family ("auth") mode.
 */
public interface AuthSettingView extends BaseView {
    /**
     * The screen is done (its name saved): it closes the way back closes it.
     */
    void onBackPressed();
}
