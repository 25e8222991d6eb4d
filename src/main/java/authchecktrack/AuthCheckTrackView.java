/*
 * The stay-point screen's view, asking nothing beyond BaseView.
 */
package authchecktrack;

import app.view.BaseView;

public interface AuthCheckTrackView extends BaseView {
}
