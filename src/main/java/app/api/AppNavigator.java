/*
 * Declares the app-wide navigator that ApiRegistry.getNavigator returns. It holds the context,
 * config and current activity. It starts activities with an optional Form, keeps a key-value store
 * and builds URLs and localized text. It also forwards the same kinds of requests as AccountApi.
 * init receives a Context and an AppConfig, the same types that getContext and getAppConfig
 * return. getAccountApi hands out the AccountApi that ApiFacade casts.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

import task.DownloadTask;

public interface AppNavigator {
    void attachActivity(Activity activity);
    AccountApi getAccountApi();


    Context getContext();
    AppConfig getAppConfig();
    AppCompatActivity getCurrentActivity();
    void init(Context context, AppConfig appConfig, RuntimeData runtimeData);

    void openIntent(Intent intent, Form form);
    /**
     * startActivityForResult and openPage take a request code; openPageWithForm adds a flag named
     * close, and navigateTo takes an explicit source Activity.
     */
    void startActivityForResult(Class<? extends Activity> clazz, Form form, int requestCode);

    void openPage(Class<? extends Activity> page, int requestCode);
    void openActivityWithAction(Class<? extends Activity> cls, String action);
    void startActivityWithExtra(Class<? extends Activity> cls, String str, int i);
    void openPageWithForm(Class<? extends Activity> page, Form form, boolean close, int code);
    void navigateTo(Activity activity, Class<? extends Activity> cls, Form form, boolean z, int i);

    /**
     * The one-argument checkUpdate and the two-argument one with autoInstall are separate
     * overloads; a single boolean argument selects this one.
     */
    void checkUpdate(boolean manual);
    void removeValue(String key);
    void handleError(DownloadTask downloadTask);
    void addShortcut(Context context, int icon, String className);
    void checkUpdate(boolean manual, boolean autoInstall);
    void dismissDialog();
    void release();

    /**
     * getStoredValue is generic in T, so the caller's assignment decides the cast; reading a value
     * stored by putValue as the wrong type fails with ClassCastException at that assignment.
     */
    void putValue(String str, Object obj);
    <T> T getStoredValue(String str, boolean z);
    /**
     * getExtra follows the same generic return rule as getStoredValue, with T chosen by the
     * caller.
     */
    String getIntentString(Intent intent);
    <T> T getExtra(Intent intent);
    String getUrl(String tokenUrl, boolean contains);
    String getUrlWithSdks(String tokenUrl);
    String getLocalizedText(String key);

    /**
     * submitRequest takes a token URL. fetchGeneralResult, fetchLocation and fetchProtocolUrls
     * share their names and callback types with AccountApi methods.
     */
    void submitRequest(String tokenUrl, RequestDataCallback<GeneralResultP> requestDataCallback);
    void fetchGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback);
    void fetchLocation(RequestDataCallback<Location> requestDataCallback);
    void fetchProtocolUrls(RequestDataCallback<ProtocolUrlListP> requestDataCallback);
    void uploadData(String source, int type, RequestDataCallback<GeneralResultP> requestDataCallback);
}
