/*
 * Loads the selected user's reminder history from the server page by page and gathers every entry
 * into one list that the adapter reads directly. refresh clears the page marker before fetching so
 * the callback empties the list; loadNextPage sends back the last page object received. setUser
 * must run before either call, since both read the user's id. Results reach the screen as a list
 * state or a toast.
 */
package app.remind;

import android.os.Handler;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.RemindHistoryListP;
import com.app.model.protocol.bean.RemindHistory;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class RemindPresenter extends ProtocolPresenter {

	public RemindView view;
	public User user;

	/**
	 * The last page object received from the server, also sent as the request for the next page; a
	 * null history list in it marks a fresh load.
	 */
	public RemindHistoryListP listPage;
	public List<RemindHistory> histories;
	public ServerApi dataManager;

	public RemindPresenter(RemindView view) {
		this.view = view;
		histories = new ArrayList<>();
		listPage = new RemindHistoryListP();
		dataManager = ApiFacade.getServerApi();
	}

	public void refresh() {
		// The null history list tells the next callback to replace the list rather than append to
		// it.
		listPage.setHistories(null);
		dataManager.fetchRemindHistory(user.getId() + "", listPage, dataCallback);
	}

	@Override
	public BaseView getView() {
		return view;
	}

	public RequestDataCallback<RemindHistoryListP> dataCallback = new RequestDataCallback<RemindHistoryListP>() {

		@Override
		public void dataCallback(RemindHistoryListP p) {
			// The loading indicator stops before the result is checked, so failed requests stop it
			// too.
			view.requestDataFinish();
			if (handleProtocol(p, true)) {
				if (p.getError() == 0) {
					// After a refresh this is null and the list is cleared; if a previous page
					// came back with no histories, the next page also clears the list.
					if (listPage.getHistories() == null) {
						histories.clear();
					}
					listPage = p;
					if (p.getHistories() != null) {
						histories.addAll(p.getHistories());
					}
					view.showListState(histories.isEmpty(),
							listPage != null ? listPage.isHas_fence() : false);
				} else {
					view.showToast(p.getError_reason());
				}
			}

		}
	};

	public RemindHistory getHistory(int position) {
		return histories.get(position);
	}

	public List<RemindHistory> getHistories2() {
		return histories;
	}

	public void loadNextPage() {
		// No request is sent past the last page, but the loading indicator still has to be
		// stopped.
		if (listPage.isLastPaged()) {
			finishLoading();
		} else {
			dataManager.fetchRemindHistory(user.getId() + "", listPage,
					dataCallback);
		}
	}

	public User getUser3() {
		return user;
	}

	public void finishLoading() {
		// A Handler made with no arguments posts to the calling thread's Looper; the run ends the
		// loading indicator 200 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.requestDataFinish();

			}
		}, 200);
	}

	public void setUser(User user) {
		this.user = user;

	}

}
