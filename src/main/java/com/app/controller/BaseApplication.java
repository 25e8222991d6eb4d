/*
 * Starts location work when the app becomes active, but only after the stored privacy-policy flag
 * is true. Reporting app status to the server with status "1" also posts an event on the default
 * bus and, if the database is open, tells the push event bus that the app opened.
 */
package com.app.controller;

import com.app.activity.CoreApplication;
import com.app.amaplocation.AmapManager;
import com.app.model.dao.DaoManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.util.SPManager;

import app.api.ApiFacade;

import org.greenrobot.eventbus.EventBus;

import app.push.EventBus2;

public class BaseApplication extends CoreApplication {

    @Override
    public void becomeActive() {
        super.becomeActive();

        // The flag defaults to false, so location work stays off until agreement has been saved.
        boolean isPolicyAgreed = SPManager.getInstance().getBoolean("hasagree_privacy_policy", false);
        if (isPolicyAgreed)
            AmapManager.getInstanceWithConfig(this).startWorker();
    }

    @Override
    public void reportAppStatus(String status, RequestDataCallback<GeneralResultP> dataRequestDataCallback) {
        ApiFacade.getServerApi().reportAppStatus(status, dataRequestDataCallback);
        if ("1".equals(status)) {

            EventBus.getDefault().post(7);

            // The app-opened notice depends on the database being open at report time.
            if (DaoManager.instance().isOpened())
                EventBus2.getInstance().onAppOpened();
        }
    }
}
