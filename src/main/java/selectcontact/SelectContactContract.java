package selectcontact;

import mvp.BaseView;

/**
 * Marker type for the select-contact screen: it adds nothing to BaseView.
 */
public interface SelectContactContract extends BaseView {

}
