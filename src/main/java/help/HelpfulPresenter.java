package help;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Presenter of the help screen; its rows reach other screens through getPresenterView().
 */
public class HelpfulPresenter extends ProtocolPresenter {

    private final HelpfulView view;

    public HelpfulPresenter(HelpfulView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
