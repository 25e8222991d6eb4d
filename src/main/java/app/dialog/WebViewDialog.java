/*
 * Full-screen transparent dialog fragment that shows one web page and turns its app-scheme links
 * into native actions. The url travels in the fragment arguments from newInstance, is read in
 * onCreate, and is loaded in onActivityCreated after resolveUrl; an empty url dismisses at once.
 * Links reach native code in two ways: navigation caught by PopupWebViewClient, and page script
 * calling getClientUrl through the bridge named by jsInterfaceName. Both close on the close url or
 * a close_popup=1 query, offer other non-web links to the UrlCallback first, and otherwise pass
 * them to the protocol opener.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.ClientUrl;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.webwidget.CustomWebView;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import callback.UrlCallback;
import executor.AppExecutors;

public class WebViewDialog extends DialogFragment {
    /**
     * Name under which this fragment is exposed to page script; it must be changed before
     * setupWebView runs to take effect.
     */
    public String jsInterfaceName = "JsCallback";

    /**
     * Storing the url in arguments lets the framework restore it when it recreates the fragment.
     */
    public static WebViewDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebViewDialog fragment = new WebViewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public String url = "";
    public CustomWebView webView;
    public UrlCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FragmentDialog_FullScreen);// 设置 Dialog样式


        getActivity();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // With no arguments the url stays empty, which onActivityCreated treats as nothing to
        // show.
        url = bundle.getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_html_dialog, null);

        webView = view.findViewById(R.id.popupw_webview);

        setupWebView(webView);
        // Clearing the background colour and the drawable's alpha lets the transparent dialog
        // window show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        return view;
    }

    public class PopupWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            MLog.e("webviewdialog", "shouldOverrideUrlLoading " + url);
            if (TextUtils.isEmpty(url) || "app://popup/close".equals(url)) {
                dismiss();
                return true;
            }
            ClientUrl clientUrl = new ClientUrl(url);
            String str = clientUrl.getQuery("close_popup");
            if (TextUtils.equals("1", str)) {
                dismiss();
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (callback != null && callback.handleUrl(url)) {
                return true;
            }
            ApiFacade.getProtocolInfo().openUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            MLog.i("taylor", " onPageFinished paramString " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MLog.i("taylor", "请求: " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (MLog.debug) {
                System.err.println("<<<<<<<<onReceivedError>>>>>> ");
                System.out.println("errorCode= " + errorCode);
                System.out.println("description= " + description);
                System.out.println("failingUrl= " + failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            if (MLog.debug) {
                MLog.e("NativeWebViewClient onFormResubmission", "");
            }
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * WebSettings
     */
    public final void setupWebView( WebView webView) {
        // Script is enabled and this fragment is registered as a script bridge, so page code can
        // call getClientUrl.
        webView.setWebViewClient(new PopupWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setSoundEffectsEnabled(true);
        webView.setNetworkAvailable(true);


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//JS支持
        webSettings.setDomStorageEnabled(true);
        // App cache is capped at 8 MB (1024 * 1024 * 8 bytes) and stored in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
        webSettings.setAllowFileAccess(true); // 可以读取文件缓存
        webSettings.setBuiltInZoomControls(true); // 可以缩放
        webSettings.setSupportZoom(true); // 可以缩放
        webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, https pages may not load http subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.addJavascriptInterface(WebViewDialog.this, jsInterfaceName);
    }

    public void setCallback(UrlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss path, including the link handlers. The WebView is detached from
        // its parent before it is destroyed, and a set callback gets an empty result even when no
        // page was shown.
        super.dismiss();

        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        if (callback != null) {
            callback.onResult("");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (TextUtils.isEmpty(url)) {
            dismiss();
            return;
        }
        // Done here rather than in onCreate because the dialog's window exists only after
        // onCreateView.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (TextUtils.isEmpty(url)) {
            return;
        }

        webView.loadUrl(resolveUrl(url));
    }


    @JavascriptInterface
    public String getClientUrl(final String url) {
        MLog.e("webviewdialog", "getClientUrl " + url);
        if (TextUtils.isEmpty(url) || "app://popup/close".equals(url)) {
            dismissOnUiThread();
            return "JsCallback";
        }
        ClientUrl clientUrl = new ClientUrl(url);
        String str = clientUrl.getQuery("close_popup");
        AppExecutors.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (callback == null || !callback.handleUrl(url)) {
                    ApiFacade.getProtocolInfo().openUrl(url);
                }
            }
        });

        if (TextUtils.equals("1", str)) {
            dismissOnUiThread();
        }

        return "JsCallback";
    }

    private void dismissOnUiThread() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public final String resolveUrl(String url) {
        String tempUrl = url;
        String result = tempUrl;
        if (TextUtils.isEmpty(tempUrl)) {
            return result;
        }
        if (tempUrl.startsWith("popup://")) {
            tempUrl = tempUrl.replace("popup://", "/");
            result = NUtil.get(RuntimeData.getInstance().getURL(tempUrl));
            MLog.e("robin", "result : " + result);
        }

        return result;

    }


}
