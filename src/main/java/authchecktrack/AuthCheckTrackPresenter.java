package authchecktrack;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * One stay point on the map; "add reminder" goes to the fence editor through the router.
 */
public class AuthCheckTrackPresenter extends ProtocolPresenter {
    public AuthCheckTrackView view;

    public AuthCheckTrackPresenter(AuthCheckTrackView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
