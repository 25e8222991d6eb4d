/*
 * Base presenter that turns server protocol responses into view or navigation actions and offers
 * shared user, family and config lookups. handleProtocol sends BaseProtocol responses through
 * handleBaseProtocol, which handles the recharge, error-URL and expiry cases for logged-in users,
 * and sends every other response straight to handleCallback. handleCallback maps a null response
 * and the session, auth and user error codes to the view or the AppRouter. It returns true only
 * when the caller may go on to process the response.
 */
package app.presenter2;

import android.text.TextUtils;
import android.util.Log;

import com.app.core.R;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.CoreProtocol;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.Util;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import app.navigation.AppRouter;

public abstract class ProtocolPresenter extends BasePresenter {
    /**
     * Expiry time in seconds, compared with the current time in ms divided by 1000; it stays 0
     * until a first-page response sets it.
     */
    public long expiredAt = 0;

    public ProtocolPresenter() {
    }

    @Override
    public boolean handleProtocol(CoreProtocol baseProtocol, boolean netUnablePrompt) {
        if (baseProtocol instanceof BaseProtocol) {
            return handleBaseProtocol((BaseProtocol) baseProtocol, netUnablePrompt, "");
        }
        return handleCallback(baseProtocol, netUnablePrompt);
    }

    public AppRouter getPresenterView() {
        return (AppRouter) getAppController().getAccountApi();
    }

    public Class getMainActivity() {
        return RuntimeData.getInstance().getAppConfig().mainActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenterView().clearPendingDialog();
        getPresenterView().setWebViewListener(null);
    }

    public boolean checkLogin() {
        if (isLoggedIn()) {
            return true;
        }
        getPresenterView().startQuickLogin();
        return false;
    }

    public boolean isExpired() {
        // Example: an expiredAt of 0 is below any current second count, so the presenter counts as
        // expired until a first page sets a later time.
        if (this.expiredAt < System.currentTimeMillis() / 1000) {
            return true;
        }
        return false;
    }

    public ClientConfigP getClientConfig() {
        return (ClientConfigP) getAppController().getStoredValue("auth_version", false);
    }

    public boolean checkAuthVersion() {
        AuthVersion authVersion = (AuthVersion) getAppController().getStoredValue("auth_version", false);
        // A missing stored value counts as an auth version.
        return authVersion == null ? true : authVersion.isIs_auth_version();
    }

    public FamilyP getFamilyInfo() {
        return (FamilyP) ApiRegistry.getNavigator().getStoredValue("family_info", false);
    }

    public boolean isFamilyCreator() {
        // False when either the user or the family info is missing; otherwise the user's id is
        // compared with the family's creator id.
        return (getUser2() == null || getFamilyInfo() == null || getUser2().getId() != getFamilyInfo().getCreator_id()) ? false : true;
    }

    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    public boolean isCurrentUser(int id) {
        // Both this method and isVip expect getUser2 to return a user.
        return getUser2().getId() == id;
    }

    public boolean isVip() {
        return getUser2().isVip();
    }

    public User getUser2() {
        return BaseRuntimeData.getInstance().getUser();
    }

    public boolean handleBaseProtocol(BaseProtocol baseProtocol, boolean netUnablePrompt, String errorCode) {
        // The special cases apply only when there is a response and the user is logged in;
        // everything else goes straight to handleCallback.
        if (baseProtocol != null && RuntimeData.getInstance().isLogin) {
            // Errors -401 and -402 pass the response's recharge data on and return false, so the
            // caller does not process the response.
            if (baseProtocol.getError() == -401 || baseProtocol.getError() == -402) {
                ApiFacade.getProtocolInfo().handleRecharge(baseProtocol.getRecharge());
                return false;
            } else if (baseProtocol.getError() == 0 && !TextUtils.isEmpty(baseProtocol.getError_url())) {
                ApiFacade.getProtocolInfo().openUrl(baseProtocol.getError_url());
                return super.handleProtocol(baseProtocol, netUnablePrompt);
            } else if (baseProtocol.getError() == -1 && TextUtils.equals(baseProtocol.getError_url(), "app://family/new")) {
                ApiFacade.getProtocolInfo().openUrl(baseProtocol.getError_url());
                return false;
            } else if (baseProtocol.isFirstPage()) {
                // Only first-page responses that match none of the cases above refresh the expiry
                // time.
                this.expiredAt = baseProtocol.getExpired_at();
            }
        }
        return handleCallback(baseProtocol, netUnablePrompt);
    }

    public boolean handleCallback(CoreProtocol baseProtocol, boolean netUnablePrompt) {
        boolean flag = false;
        // Off the main thread nothing is reported and false is returned.
        if (!Util.isMainThread()) {
            return false;
        }
        if (baseProtocol == null) {
            if (MLog.debug) {
                Log.i("kelvo", "checkCallbackData:obj==null 当前线程id:" + android.os.Process.myTid());
            }
            // A null response means the request failed. With a network the view gets a
            // request-failure message; without one it gets netUnable or netUnablePrompt, depending
            // on netUnablePrompt.
            if (Util.isNetworkAvailable()) {
                MLog.i("kelvo", "isNetAvailable");
                if (getView() != null) {
                    getView().requestDataFail(RuntimeData.getInstance().getContext().getString(R.string.error_request_fail));
                }
            } else if (netUnablePrompt) {
                MLog.i("kelvo", "netUnable");
                if (getView() != null) {
                    getView().netUnable();
                }
            } else {
                MLog.i("kelvo", "netUnablePrompt");
                if (getView() != null) {
                    getView().netUnablePrompt();
                }
            }
        } else if (baseProtocol.getError() == -100) {
            getPresenterView().onSidError(baseProtocol.getSid(), baseProtocol.getError_url());
        } else if (baseProtocol.getError() == -101) {
            getPresenterView().onAuthError();
        } else if (baseProtocol.getError() == -102) {
            getPresenterView().onUserError();
        } else if (baseProtocol.getError() == 0 || TextUtils.isEmpty(baseProtocol.getError_url())) {
            flag = true;
        } else {
            MLog.i("kelvo", "当前错误url不为空:" + baseProtocol.getError_url());
            getPresenterView().openUrl(baseProtocol.getError_url());
        }
        return flag;
    }
}
