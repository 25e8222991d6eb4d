/*
 * Bottom sheet dialog where the user picks a product and a payment channel, then starts a payment
 * after accepting the agreements. setRechargeData binds the banners, description, free-experience
 * link and the two lists. purchase is reached from the purchase button, or from any channel
 * selection while the agreement icon is selected; it shows progress and asks the presenter to
 * create an order. The order comes back through onPaymentsLoad, which hands it to WeixinPayHelper
 * or AlipayHelper or opens a returned URL. Payment results arrive as local broadcasts, registered
 * in the constructor and unregistered when the window detaches.
 */
package com.bravatro.kiwi.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeBanner;
import com.app.util.MLog;
import com.bravatro.kiwi.R;

import alipay.AlipayHelper;
import app.dialog.BaseDialog;
import pay.RechargePresenter;
import app.payment.PaymentView;
import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;
import progress.ProgressHelper;
import recharge.PaymentChannelAdapter;
import recharge.ProductAdapter;
import recharge.RechargeBannerAdapter;
import app.api.ApiFacade;
import app.api.ApiRegistry;
import util.ClipboardUtil;
import wxpay.WeixinPayHelper;

import java.util.List;

/**
 * "产品充值" 对话框
 */
public class RechargeDialog extends BaseDialog implements PaymentView {

    /**
     * Created lazily in getPresenter; dismiss and the free-experience click both call it, so it
     * has to exist before either runs.
     */
    public RechargePresenter presenter;
    public ImageLoaderPresenter progressState;
    /**
     * Set by setRechargeData. Its fee_fr value is sent with every order, and its free-experience
     * URL is opened by the free-experience text.
     */
    public Recharge rechargeData; // 视图数据
    /**
     * This and channelAdapter are built in bindRechargeLists only for non-empty lists; while
     * either is null, purchase returns without ordering.
     */
    public ProductAdapter productAdapter; // 产品货币选择
    public PaymentChannelAdapter channelAdapter; // 支付渠道选择
    public RechargeBannerAdapter bannerAdapter; // 顶部Banner
    /**
     * Registered for the success and cancel actions in the constructor and unregistered in
     * onDetachedFromWindow.
     */
    public PayResultReceiver payResultReceiver = null;

    //相关协议
    public ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            ApiFacade.getProtocolInfo().openUrl("url://m/agreements/user", true);
        }

        // Overriding without calling super drops the default underline and link color; the
        // ForegroundColorSpan set in setAgreementText supplies the color instead.
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public ClickableSpan privacyAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            ApiFacade.getProtocolInfo().openUrl("url://m/agreements/privacy", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Falls back to the bottom_dialog style.
     */
    public RechargeDialog(Context context) {
        this(context, R.style.bottom_dialog);
    }

    public ViewPager bannerPager;
    public CirclePageIndicator bannerIndicator;
    public ImageView agreeIcon;
    public RecyclerView productList;
    public RecyclerView channelList;

    public RechargeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_recharge);

        Window window = getWindow();
        //从屏幕底部弹出
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height; together with bottom gravity the dialog spans the bottom
        // edge of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        agreeIcon = findViewById(R.id.iv_agree);
        // The agreement starts accepted, so purchase works without tapping the icon first; each
        // tap on the icon toggles it.
        agreeIcon.setSelected(true);
        findViewById(R.id.tv_purchase).setSelected(true);
        findViewById(R.id.tv_purchase).setOnClickListener(clickListener);
        findViewById(R.id.tv_close).setOnClickListener(clickListener);
        agreeIcon.setOnClickListener(clickListener);
        bannerPager = findViewById(R.id.viewpager);
        bannerIndicator = findViewById(R.id.cpi);

        productList = findViewById(R.id.rv_money);

        channelList = findViewById(R.id.rv_payment_channel);

        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(payResultReceiver, intentFilter);

        setAgreementText();
    }

    /**
     * 接受 支付消息
     */
    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Success shows a toast and closes the dialog. Cancel only shows a toast, leaving the
            // dialog open so the user can try again.
            final String action = intent.getAction();
            if (action.equals("action.com.google.web.load")) {
                MLog.i("rowan", "支付成功");
                showToast(R.string.wxpay_success);
                dismiss();
            }else if (action.equals("action.pay.cancel")) {
                MLog.i("rowan", "支付取消");
                showToast(R.string.wxpay_cancel);
            }
        }
    }

    //处理对话框的点击事件
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Purchase goes ahead only while the agreement icon is selected. The free-experience
            // branch reads rechargeData, and its listener is attached only in bindRechargeViews,
            // after that data is set.
            if(v.getId() == R.id.tv_purchase){
                if(agreeIcon.isSelected()){
                    //服务器请求支付订单
                    purchase();
                }else{
                    showToast("请先阅读并同意相关协议");
                }
            }else if(v.getId() == R.id.tv_close){
                dismiss();
            }else if(v.getId() == R.id.iv_agree){
                agreeIcon.setSelected(!agreeIcon.isSelected());
            }else if(v.getId() == R.id.tv_free_experience){
                //打开免费体验链接
                presenter.getRouter().openUrl(rechargeData.
                        getFree_experience().getUrl());
            }
        }
    };

    //当前显示的对话框在界面上消失
    @Override
    public synchronized void dismiss() {
        // Releases the presenter before the window is dismissed; this relies on getPresenter
        // having created it.
        presenter.release();
        super.dismiss();
    }

    //从界面上移除时注销支付消息接收
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("rowan", "RechargeDialog onDetachedFromWindow");
        // Pairs with the registration in the constructor so the receiver does not outlive the
        // dialog's window.
        if(payResultReceiver!=null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payResultReceiver);
        }
    }

    @Override
    public synchronized void show() {
        super.show();
        MLog.i("rowan", "RechargeDialog show");
    }

    /** 付款 */
    public void purchase() {
        // Returns silently when the lists were never bound or nothing is selected. It also stops,
        // with a toast, when the Weixin channel is chosen while ClipboardUtil reports Weixin
        // unavailable. Otherwise it shows progress and requests an order with the channel id,
        // product id and fee_fr; the reply is handled in onPaymentsLoad.
        if (productAdapter == null) {
            return;
        }
        if (channelAdapter == null) {
            return;
        }

        Product product = productAdapter.getSelectedProduct();
        PaymentChannel channel = channelAdapter.getSelectedChannel();
        if (product == null || channel == null) {
            return;
        }else if(!ClipboardUtil.isWeixinAvailable(getContext()) && channel.isWeixin()){
            //手机端未安装微信，但用户选择微信支付方式
            showToast(R.string.phone_isweixinavilible);
            return;
        }
        showProgress();

        presenter.createPayment(channel.getId(), product.getId(), rechargeData.getFee_fr());
    }

    /**
     * 服务器返回订单数据后进行处理
     */
    @Override
    public void onPaymentsLoad(PaymentsP paymentsP) {
        // An empty URL means the order is paid in the app. The channel selected now, not the one
        // selected when ordering, picks WeixinPayHelper or AlipayHelper, and a channel that is
        // neither does nothing. A non-empty URL is opened through the protocol handler instead.
        if(TextUtils.isEmpty(paymentsP.getUrl())){
            PaymentChannel channel = channelAdapter.
                    getSelectedChannel();//用户选择的支付方式
            if(channel.isWeixin()){
                //微信支付
                WeixinPayHelper.getInstance().pay(paymentsP);
            }else if(channel.isAlipay()) {
                //支付宝支付
                AlipayHelper.getInstance().pay(paymentsP);
            }
        }else{
            //后台返回第三方支付的跳转URL
            ApiFacade.getProtocolInfo().openUrl(paymentsP.getUrl(), true);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter and image loader state on the first call and returns the same
        // presenter on later calls.
        if (null == presenter) {
            presenter = new RechargePresenter(this);
        }
        if (progressState == null) {
            progressState = new ImageLoaderPresenter(-1);
        }
        return presenter;
    }

    /**
     * Both binders return early unless banners, products and channels are all non-null, so partial
     * data leaves the dialog as it was.
     */
    public void setRechargeData(Recharge rechargeData) {
        this.rechargeData = rechargeData;
        bindRechargeViews();
        bindRechargeLists(rechargeData);
    }

    /**
     * 按照顺序显示 Recharge 各个信息
     */
    public final void bindRechargeViews() {
        if (rechargeData == null || rechargeData.getBanners() == null
                || rechargeData.getProducts() == null
                || rechargeData.getPayment_channels() == null) {
            return;
        }
        //banner
        List<RechargeBanner> banners = rechargeData.getBanners();
        // The indicator is hidden for a single banner and shown for any other count, including
        // zero.
        if(banners == null){
            bannerIndicator.setVisibility(View.INVISIBLE);
        }else if (banners.size() == 1) {
            // hide indicator
            bannerIndicator.setVisibility(View.INVISIBLE);
        } else {
            bannerIndicator.setVisibility(View.VISIBLE);
        }

        // setup layout managers
        productList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Products are laid out in a 3-column grid and channels in a vertical list; the managers
        // are set again each time data is bound.
        channelList.setLayoutManager(new LinearLayoutManager(getContext()));

        // init view
        TextView freeExperienceView = findViewById(R.id.tv_free_experience);
        TextView descriptionView = findViewById(R.id.tv_description);

        // The free-experience text shows the item's name when present; its click, handled in
        // clickListener, opens the item's URL.
        if (rechargeData.getFree_experience() == null) {
            setViewVisibility(freeExperienceView, View.GONE);
        } else {
            // freeExperience
            setViewVisibility(freeExperienceView, View.VISIBLE);
            freeExperienceView.setText(rechargeData.getFree_experience().getName());
        }

        if (TextUtils.isEmpty(rechargeData.getDescription())) {
            setViewVisibility(descriptionView, View.GONE);
        } else {
            // description
            setViewVisibility(descriptionView, View.VISIBLE);
            descriptionView.setText(rechargeData.getDescription());
        }

        freeExperienceView.setOnClickListener(clickListener);
    }

    /**
     * 按照顺序显示 充值 banner 货币 支付方式 信息
     */
    public void bindRechargeLists(Recharge rechargeData) {
        if (rechargeData == null || rechargeData.getBanners() == null
                || rechargeData.getProducts() == null
                || rechargeData.getPayment_channels() == null) {
            return;
        }
        //创建一个Adapter绑定banner数据
        bannerAdapter = new RechargeBannerAdapter(getContext(), rechargeData.getBanners());
        // The adapter is set before a page is chosen, and the indicator is attached last so it
        // starts on the chosen page.
        bannerPager.setAdapter(bannerAdapter);
        //显示选中的banner
        for (int i = 0; i < rechargeData.getBanners().size(); i++) {
            // The first banner flagged as selected becomes the current page; with none flagged,
            // the pager stays on page 0.
            if (rechargeData.getBanners().get(i).isIs_select()) {
                bannerPager.setCurrentItem(i);
                break;
            }
        }
        bannerIndicator.setViewPager(bannerPager);
        //货币
        List<Product> products = rechargeData.getProducts();
        // An empty or missing list keeps the previous adapter field, so purchase stays inert if
        // that adapter was never built.
        if (products != null && products.size() > 0) {
            //创建一个Adapter绑定货币数据
            productAdapter = new ProductAdapter(products);
            productList.setAdapter(productAdapter);
        }
        //支付方式
        List<PaymentChannel> paymentChannels = rechargeData.getPayment_channels();
        if (paymentChannels != null && paymentChannels.size() > 0) {
            //创建一个Adapter绑定支付方式数据
            channelAdapter = new PaymentChannelAdapter(paymentChannels);
            channelList.setAdapter(channelAdapter);
            // Picking a channel starts the purchase at once when the agreement is accepted, so the
            // channel list also acts as the pay button.
            channelAdapter.setListener(new PaymentChannelAdapter.ChannelSelectionListener() {
                @Override
                public void onSelectionChanged() {
                    if(agreeIcon.isSelected()){
                        purchase();
                    }else{
                        showToast("请先阅读并同意相关协议");
                    }

                }
            });
        }
    }

    public void setAgreementText(){
        SpannableString spannableString = new SpannableString("我已阅读且同意《用户协议》和《隐私协议》");

        // In this text the first 《 is at index 7 and the first 》 at 12, so the user span covers 7
        // to 13. lastIndexOf gives 14 and 19, so the privacy span covers 14 to 20, the end of the
        // text. Each range includes both brackets.
        spannableString.setSpan(userAgreementSpan, spannableString.toString().indexOf("《"),
                spannableString.toString().indexOf("》")+1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Colored on the same range because the clickable span supplies no color of its own.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0073D9")),
                spannableString.toString().indexOf("《"),
                spannableString.toString().indexOf("》")+1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(privacyAgreementSpan,
                spannableString.toString().lastIndexOf("《"),
                spannableString.toString().lastIndexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The movement method set next is what routes taps on the text to the clickable spans'
        // onClick.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0073D9")),
                spannableString.toString().lastIndexOf("《"),
                spannableString.toString().lastIndexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)findViewById(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)findViewById(R.id.tv_content)).setText(spannableString);
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean cancelOutside) {
        // Delegates to ProgressHelper with this dialog as the owner.
        ProgressHelper.showProgress(this, resId, cancelable, cancelOutside);
    }
}
