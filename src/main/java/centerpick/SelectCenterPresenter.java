/*
 * Owns the suggestion list that SelectCenterAdapter draws and passes row taps on to the screen's
 * view; setTips replaces the list's contents in place.
 */
package centerpick;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Holds the suggestions found for the typed text.
 */
public class SelectCenterPresenter extends ProtocolPresenter {
    private final SelectCenterView view;
    private final List<Tip> tips = new ArrayList<>();

    public SelectCenterPresenter(SelectCenterView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Null clears the list.
     */
    public void setTips(List<Tip> list) {
        // Copies into the held list, so later changes to the caller's list don't reach the
        // adapter, which still needs refresh afterwards.
        tips.clear();
        if (list != null) {
            tips.addAll(list);
        }
    }

    public List<Tip> getTips() {
        return tips;
    }

    public Tip getTip(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return tips.get(position);
    }

    public void onItemClick(int position) {
        view.onItemClick(position);
    }
}
