package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/*
 * Part of the backend stand-in: membership. The recharge offer (banners, products, payment
 * channels), payment orders (the payment services can't be had, so an order stays unpaid and grants
 * nothing), the user's VIP state ("vip", "vip_expired_at" on the user; a VIP whose expiry has passed
 * is no longer one), the paywall answer (-402 with the offer) for rules that need VIP, the profile
 * menus (a row to each screen of the mode; the login when logged out), and the web pages the app
 * shows (the VIP page and the agreements).
 */
public class VipEndpoints {
    /** The normal mode's menu rows to its screens: the title each screen shows, and its address. */
    private static final String[][] NORMAL_SCREENS = {
            {"我的资料", "app://users/profile"},
            {"在线客服", "app://service"}};
    /** The family mode's menu rows to its screens. */
    private static final String[][] FAMILY_SCREENS = {
            {"家庭设置管理", "app://family/setting"},
            {"一键报警", "app://callpolice"},
            {"伪装来电设置", "app://fakecall/setting"},
            {"指南针", "app://compass"},
            {"网络摄像头扫描", "app://camera/scan"},
            {"针孔摄像头检测", "app://checklist"},
            {"帮助", "app://help"},
            {"在线客服", "app://service"},
            {"账号设置", "app://account/setting"},
            {"退出登录", "app://account/logout"}};
    /** Payment orders, oldest first; each stays "unpaid". */
    public final List<JSONObject> orders = new ArrayList<>();
    private final Backend backend;

    VipEndpoints(Backend backend) {
        this.backend = backend;
        backend.route("/api/menus", this::menus);
        backend.route("/api/payments/create", this::createPayment);
        backend.route("/m/products/vip", this::vipPage);
        backend.route("/m/agreements/user", req -> page("用户协议",
                "本协议是您与本应用之间关于使用本应用服务的约定。使用本应用即表示您同意本协议。"));
        backend.route("/m/agreements/privacy", req -> page("隐私政策",
                "本政策说明本应用如何收集、使用和保护您的个人信息，包括位置信息与联系人信息。"));
        backend.route("/m/agreements/cancellation", req -> page("账号注销协议",
                "注销账号后，您的账号信息、家庭与位置记录将被删除且无法恢复。"));
    }

    // ---- VIP state ----

    /** Whether the user is a VIP now; an expired membership is ended on the user. */
    public synchronized boolean isVip(JSONObject user) {
        if (!user.getBooleanValue("vip")) {
            return false;
        }
        long expiredAt = user.getLongValue("vip_expired_at");
        if (expiredAt > 0 && expiredAt * 1000 <= System.currentTimeMillis()) {
            user.put("vip", false);
            user.put("vip_expired_at_text", "会员已过期");
            return false;
        }
        if (expiredAt > 0) {
            user.put("vip_expired_at_text", "有效期至 " + date(expiredAt));
        }
        return true;
    }

    /**
     * The user as the profile tabs get it: membership brought up to date and the user's coupons
     * (ChatEndpoints keeps them).
     */
    public JSONObject profile(JSONObject user) {
        isVip(user);
        JSONObject answer = (JSONObject) user.clone();
        JSONArray coupons = new JSONArray();
        synchronized (backend.chat) {
            for (JSONObject coupon : backend.chat.coupons) {
                if (coupon.getIntValue("owner") == user.getIntValue("id")) {
                    coupons.add(ChatEndpoints.shown(coupon));
                }
            }
        }
        answer.put("coupons", coupons);
        return answer;
    }

    /**
     * The answer for a request that needs VIP made by someone who isn't one: -402 and the offer, so
     * the app opens the recharge dialog.
     */
    public JSONObject paywall(JSONObject user, String feeFrom) {
        JSONObject answer = new JSONObject();
        answer.put("error", -402);
        answer.put("error_reason", "开通会员后可使用");
        answer.put("recharge", offer(user, feeFrom));
        return answer;
    }

    // ---- the offer ----

    /** The recharge popup's content; feeFrom tells the order where the purchase began. */
    public JSONObject offer(JSONObject user, String feeFrom) {
        JSONObject recharge = new JSONObject();
        recharge.put("type", "app_popup");
        recharge.put("fee_fr", feeFrom);
        recharge.put("description", isVip(user) ? user.getString("vip_expired_at_text") : "开通会员，查看家人全部轨迹");
        JSONArray banners = new JSONArray();
        banners.add(banner("历史轨迹", "查看家人30天内的行动轨迹", true));
        banners.add(banner("位置提醒", "家人到达或离开地点时提醒你", false));
        banners.add(banner("紧急联系人", "遇到危险一键通知紧急联系人", false));
        recharge.put("banners", banners);
        JSONArray products = new JSONArray();
        products.add(product("vip_month", "1个月", "", "18", "30", false));
        products.add(product("vip_quarter", "3个月", "推荐", "45", "90", true));
        products.add(product("vip_year", "12个月", "超值", "128", "360", false));
        recharge.put("products", products);
        JSONArray channels = new JSONArray();
        channels.add(channel("weixin", "微信支付", true));
        channels.add(channel("alipay", "支付宝支付", false));
        recharge.put("payment_channels", channels);
        return recharge;
    }

    private static JSONObject banner(String title, String description, boolean selected) {
        JSONObject banner = new JSONObject();
        banner.put("title", title);
        banner.put("description", description);
        banner.put("image_url", "");
        banner.put("icon_url", "");
        banner.put("is_select", selected);
        return banner;
    }

    private static JSONObject product(String id, String name, String tag, String amount, String original, boolean selected) {
        JSONObject product = new JSONObject();
        product.put("id", id);
        product.put("name", name);
        product.put("tag", tag);
        product.put("amount", amount);
        product.put("original_amount", original);
        product.put("is_selected", selected);
        return product;
    }

    private static JSONObject channel(String id, String name, boolean selected) {
        JSONObject channel = new JSONObject();
        channel.put("id", id);
        channel.put("name", name);
        channel.put("icon_url", "");
        channel.put("is_selected", selected);
        return channel;
    }

    private static JSONObject find(JSONArray items, String id) {
        for (Object item : items) {
            if (((JSONObject) item).getString("id").equals(id)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    // ---- endpoints ----

    /**
     * An order for one product over one channel. The channel's payment service pays it; the
     * stand-ins of those services never do, so it stays unpaid.
     */
    private Object createPayment(Req req) {
        JSONObject user = backend.requireUser(req);
        JSONObject offer = offer(user, req.param("fee_fr", ""));
        JSONObject product = find(offer.getJSONArray("products"), req.param("product_id", ""));
        if (product == null) {
            throw new Backend.Fail(-1, "请选择要购买的商品");
        }
        JSONObject channel = find(offer.getJSONArray("payment_channels"), req.param("payment_channel_id", ""));
        if (channel == null) {
            throw new Backend.Fail(-1, "请选择支付方式");
        }
        JSONObject order = new JSONObject();
        synchronized (this) {
            order.put("id", orders.size() + 1);
            order.put("user_id", user.getInteger("id"));
            order.put("product_id", product.getString("id"));
            order.put("amount", product.getString("amount"));
            order.put("payment_channel_id", channel.getString("id"));
            order.put("fee_fr", req.param("fee_fr", ""));
            order.put("status", "unpaid");
            orders.add(order);
        }
        // WeChat and Alipay orders are paid in their apps: no page to open
        JSONObject answer = new JSONObject();
        answer.put("url", "");
        answer.put("order_id", order.getInteger("id"));
        return answer;
    }

    /**
     * The profile tabs' menu. Logged out, care-person mode's menu offers the login; family mode's
     * answers "not logged in" (-100), as its other tabs do. Logged in, the VIP entry opens the
     * recharge popup (the offer travels along), the location-share switch exists in family mode
     * only, and a row opens each screen of the mode.
     */
    private Object menus(Req req) {
        JSONObject user = backend.client.authMode ? backend.requireUser(req) : backend.user(req);
        JSONArray menus = new JSONArray();
        JSONObject answer = new JSONObject();
        if (user == null) {
            menus.add(menu("立即登录", "app://login", "", "", ""));
        } else {
            menus.add(menu("会员中心", "app://popup/vip", isVip(user) ? "已开通" : "未开通", "开通会员解锁更多功能", ""));
            answer.put("recharge", offer(user, "menu"));
            if (backend.client.authMode) {
                menus.add(menu("位置共享", "app://location/share", "", "关闭后家人将无法查看你的位置", ""));
            }
            for (String[] screen : backend.client.authMode ? FAMILY_SCREENS : NORMAL_SCREENS) {
                menus.add(menu(screen[0], screen[1], "", "", ""));
            }
        }
        menus.add(menu("用户协议", "url://m/agreements/user", "", "", ""));
        menus.add(menu("隐私政策", "url://m/agreements/privacy", "", "", ""));
        menus.add(menu("当前版本", "", "1.0.0", "", "已是最新版本"));
        answer.put("profile_menus", menus);
        return answer;
    }

    private static JSONObject menu(String title, String url, String right, String description, String tip) {
        JSONObject menu = new JSONObject();
        menu.put("title", title);
        menu.put("url", url);
        menu.put("right_content", right);
        menu.put("description", description);
        menu.put("tip", tip);
        menu.put("icon_url", "");
        menu.put("right_icon_url", "");
        return menu;
    }

    /** The VIP page: the user's membership and what it costs. */
    private Object vipPage(Req req) {
        JSONObject user = backend.user(req);
        StringBuilder body = new StringBuilder();
        if (user == null) {
            body.append("<p>登录后开通会员</p>");
        } else if (isVip(user)) {
            body.append("<p>您已是会员，").append(user.getString("vip_expired_at_text")).append("</p>");
        } else {
            body.append("<p>您还不是会员</p>");
        }
        body.append("<ul>");
        for (Object item : offer(user == null ? new JSONObject() : user, "web").getJSONArray("products")) {
            JSONObject product = (JSONObject) item;
            body.append("<li>").append(product.getString("name")).append(" ¥").append(product.getString("amount"))
                    .append("</li>");
        }
        body.append("</ul><p>会员可查看家人30天内的轨迹、设置位置提醒和紧急联系人。</p>");
        return page("会员中心", body.toString());
    }

    private static MockResponse page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1>" + (body.startsWith("<") ? body : "<p>" + body + "</p>")
                + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}
