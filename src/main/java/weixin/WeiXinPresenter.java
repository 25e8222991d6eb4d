package weixin;

import android.content.Context;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享和登录（WeChat open SDK）
 */
public class WeiXinPresenter {
    private static WeiXinPresenter instance;

    private IWXAPI api;

    private WeiXinPresenter(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null, true);
    }

    public static synchronized WeiXinPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new WeiXinPresenter(context);
        }
        return instance;
    }

    /** Whether the WeChat app is installed, so a share can be handed to it. */
    public boolean isWXAppAvailable() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Shares the page to WeChat: to Moments when timeline is true, else to a chat. Returns false when
     * WeChat did not take the request (not installed).
     */
    public boolean share(boolean timeline, ShareB share) {
        if (api == null) {
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = share.getUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = share.getTitle();
        message.description = share.getContent();
        if (share.getCompress_bitmap() != null) {
            message.setThumbImage(share.getCompress_bitmap());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /**
     * Asks WeChat for the user's consent to log in with the app id from the server's config.
     * Returns false when WeChat did not take the request (not installed, no app id).
     */
    public boolean login() {
        AppConfig.WeChatConfig config = RuntimeData.getInstance().getAppConfig().weChatConfig;
        if (api == null || config == null || !api.registerApp(config.appId)) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        return api.sendReq(req);
    }

    public void destroy() {
        if (api != null) {
            api.detach();
            api = null;
        }
        synchronized (WeiXinPresenter.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
