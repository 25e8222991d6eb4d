/*
 * Marker interface adding nothing to BaseView; implementers serve as presenter views.
 */
package app.presenter;

import app.view.BaseView;

public interface Presenter extends BaseView {

}
