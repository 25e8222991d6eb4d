package locationpick;

import com.amap.api.services.core.PoiItem;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * The place picker: which of the nearby places is picked.
 */
public class SelectLocationPresenter extends ProtocolPresenter {
    private final SelectLocationView view;
    private int selected = 0;

    public SelectLocationPresenter(SelectLocationView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * A new list of places starts with its first place picked.
     */
    public void resetSelection() {
        selected = 0;
    }

    public void selectPoi(int position, PoiItem item) {
        selected = position;
        view.onPoiSelected(position, item);
    }
}
