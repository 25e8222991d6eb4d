/*
 * View contract a logout presenter calls once the server confirms logout.
 */
package app.account.logout;

import app.view.BaseView;

public interface LogoutView extends BaseView {
	void onLogoutSuccess();
}
