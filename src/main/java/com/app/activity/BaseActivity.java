/*
 * Base activity with shared screen behaviour and a share flow. Before creation it picks the status
 * bar mode from app config and routes volume keys to media volume. A finger lift outside a focused
 * EditText hides the keyboard. Each resume opens any stored "popup_dialog" URL, and destroy clears
 * backgrounds and image drawables in the content tree, then releases the share presenter. Sharing
 * runs getShareInfo, then getShareInfoSuccess builds a ShareB with a bitmap, then weixinShare adds
 * a default result callback and hands it to weiXinPresenter; downloads run on the background
 * executor and results come back on the main thread.
 */
package com.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Share;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;
import com.app.util.Util;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import callback.UploadCallback;
import data.UploadResult;
import executor.AppExecutors;
import app.facade.ImageController;
import app.view.BaseView;
import weixin.WeiXinPresenter;

public class BaseActivity extends SimpleCoreActivity implements BaseView {


    /**
     * 微信分享
     */
    private WeiXinPresenter weiXinPresenter;
    /**
     * 图片加载类
     */
    private ImageController imageController;

    public int getResColor(int colorRes) {
        return getResources().getColor(colorRes);
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);

        // The darkStatusBarTitle flag in the app config picks dark mode; when it is false, light
        // mode is applied.
        if (com.app.model.RuntimeData.getInstance().getAppConfig().darkStatusBarTitle) {
            StatusBarHelper.setStatusBarDarkMode(this);
        } else {
            StatusBarHelper.setStatusBarLightMode(this);
        }
        //音量键控制媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * 点击空白处，收起键盘
     **/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The check runs only when the finger lifts, so touching and dragging inside the screen
        // leaves the keyboard open until release.
        if (ev.getAction() == MotionEvent.ACTION_UP) {     //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点

            // hideKeyboard returns true only for a non-null focused EditText, so v is non-null
            // whenever getWindowToken is called below.
            if (hideKeyboard(v, ev)) {     //判断是否需要隐藏
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }
        // Hiding the keyboard does not consume the event; the same tap is still delivered to
        // whatever view was touched.
        return super.dispatchTouchEvent(ev);//必不可少，否则所有的组件都不会有TouchEvent了
    }

    /**
     * 判断键盘 是否需要隐藏
     *
     * @param v
     * @param ev
     */
    public boolean hideKeyboard(View v, MotionEvent ev) {
        // Event x/y are compared with the view's rectangle in window coordinates, using strict
        // bounds. Example: an EditText at (100,200), 300 wide and 50 high, spans x 100 to 400 and
        // y 200 to 250. A tap at (150,220) gives false and keeps the keyboard; a tap at (150,260)
        // gives true. A tap exactly on an edge counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                return false;

            } else {
                return true;
            }
        }
        // When nothing is focused, or focus is on a view that is not an EditText, the keyboard
        // state is left alone.
        return false;
    }

    /**
     * These setText helpers skip silently when the id resolves to no view or the view is null.
     */
    public final void setText(int viewId, CharSequence text) {
        TextView tv = findViewById(viewId);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public final void setText(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Resolves the string resource first, then reuses the id-based overload, so a missing view is
     * ignored in the same way.
     */
    public final void setText(int resId, int textId) {
        setText(resId, getResString(textId));
    }

    public final void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onDestroy() {
        // The walk starts from the first child of the content frame, which is the layout given to
        // setContentView. It runs before super.onDestroy, while the views can still be found.
        traverse(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        super.onDestroy();
        // The presenter is destroyed and nulled, so a later weixinShare call would obtain a fresh
        // instance.
        if (weiXinPresenter != null) {
            weiXinPresenter.destroy();
            weiXinPresenter = null;
        }
    }

    /**
     * 递归遍历子view
     *
     * @param root
     */
    public void traverse(View root) {
        // The walk is depth-first over the descendants of root. Every child loses its background,
        // and ImageViews also lose their drawable. Nested ViewGroups are cleared before their own
        // children are visited. The root itself keeps its background.
        if (root == null) {
            return;
        }

        ViewGroup layout = (ViewGroup) root;
        int count = layout.getChildCount();

        for (int position = 0; position < count; position++) {
            View child = layout.getChildAt(position);
            if (child instanceof ViewGroup) {
                child.setBackground(null);
                traverse(child);
            } else {
                if (child != null)
                    child.setBackground(null);
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageDrawable(null);
                } else if (child instanceof EditText) {

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume; a non-empty stored value is handed to the protocol handler as a
        // URL to open.
        String popupDialog = (String) ApiRegistry.getNavigator().getStoredValue("popup_dialog", true);
        if (!TextUtils.isEmpty(popupDialog)) {//展示弹窗
            ApiFacade.getProtocolInfo().openUrl(popupDialog, true);
        }
    }


    /**
     * 白色导航栏
     *
     * @param listener
     */
    public void haveWhiteStyleTitleBar(View.OnClickListener listener) {
        // Pairs the white back icon with white title text; the listener handles the back tap.
        setLeftPic(R.mipmap.icon_title_back, listener);
        setTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 黑色导航栏
     *
     * @param listener
     */
    public void haveBlackStyleTitleBar(View.OnClickListener listener) {
        setLeftPic(R.mipmap.icon_back_black, listener);
        setTitleTextColor(Color.parseColor("#000000"));
    }


    /**
     * 主题色导航栏样式
     */
    public void haveMainColorBar() {
        // Status bar and title bar both take mainColor, and dark mode is then forced regardless of
        // the config flag used in onBeforeCreate.
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.mainColor), false);
        setTitleBackgroundColor(getResources().getColor(R.color.mainColor));

        StatusBarHelper.setStatusBarDarkMode(this);

    }

    /***********************************分享相关功能**************************************/

    /**
     * 拉取分享信息
     *
     * @param type
     * @param id
     * @param url
     */
    public void getShareInfo(String type, String id, final String url) {
        // Same request with an empty short_para.
        getShareInfo(type, id, "", url);
    }

    /**
     * 拉取分享信息
     *
     * @param type
     * @param id
     * @param short_para
     * @param url
     */
    public void getShareInfo(String type, final String id, final String short_para, final String url) {
        // requestDataFinish runs on every response before any check. Sharing goes on only when the
        // presenter accepts the data and the result reports success; otherwise nothing more
        // happens here.
        ApiFacade.getShareApi().fetchShare(type, id, short_para, url, new RequestDataCallback<com.app.model.protocol.bean.Share>() {
            @Override
            public void dataCallback(com.app.model.protocol.bean.Share result) {
                requestDataFinish();
                if (getPresenter().checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        getShareInfoSuccess(result);
                    }
                }
            }
        });
    }

    public void getShareInfoSuccess(com.app.model.protocol.bean.Share result) {
        // isMements false is what weixinShare later passes to weiXinPresenter.share as its first
        // argument.
        ShareB shareB = new ShareB();
        shareB.setMements(false);
        shareB.setTitle(result.getTitle());
        shareB.setUrl(result.getUrl());
        shareB.setShareImg(false);
        shareB.setContent(result.getContent());
        shareB.setIcon(result.getIcon_url());
        // Without an icon URL, the launcher icon is decoded on the current thread and the share
        // starts at once.
        if (TextUtils.isEmpty(result.getIcon_url())) {
            shareB.setCompress_bitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            weixinShare(shareB);
        } else {
            // The icon is fetched from a background thread and the share is posted to the main
            // thread. A null bitmap ends the flow with no share and no message.
            AppExecutors.getInstance().background().execute(new Runnable() {
                @Override
                public void run() {
                    ApiRegistry.getImageLoader().downloadBitmap(shareB.getIcon(), false, new RequestDataCallback<Bitmap>() {
                        @Override
                        public void dataCallback(Bitmap bitmap) {
                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        //分享到微信
                                        shareB.setCompress_bitmap(bitmap);
                                        BaseActivity.this.weixinShare(shareB);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * 分享微信公众号<br>
     *
     * @param weixinOpenUrl
     */
    public void shareWeixinOpen(final String weixinOpenUrl) {
        // The controller is fetched once and kept for later calls.
        if (imageController == null) {
            imageController = ImageController.getInstance();
        }
        MLog.i("devtag", "weixinOpenUrl:" + weixinOpenUrl);
        // The image at weixinOpenUrl is downloaded as a bitmap and shared as an image-only ShareB.
        // If the download yields null, nothing is shared and nothing is shown.
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                //直接获取二维码bitmap
                imageController.downloadBitmap(weixinOpenUrl, false, new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(final Bitmap bitmap) {
                        MLog.i("devtag", "下载微信公众号二维码结果：" + bitmap);
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    //分享到微信
                                    ShareB share = new ShareB();
                                    share.setImg_bitmap(bitmap);
                                    weixinShare(share);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 微信分享
     *
     * @param share
     */
    public void weixinShare(final ShareB share) {
        // A default callback is installed only when the caller gave none. Status -4 shows a
        // refusal toast. Status 0 finishes this activity unless it is the configured main
        // activity. Any other status is ignored.
        if (share.callback == null) {
            share.callback = new UploadCallback() {
                @Override
                public void weexCallback(String methodName, UploadResult callbackData) {
                    int resultCode = callbackData.getInteger("status");
                    switch (resultCode) {
                        case -4://分享被拒绝
                            showToast(R.string.share_refused);
                            break;
                        case 0://分享成功
                            Class mainClass = RuntimeData.getInstance().getAppConfig().mainActivity;
                            // The check compares exact classes, so a subclass of the main activity
                            // class is still finished.
                            if (getActivity().getClass() == mainClass) {
                                break;
                            }
                            finish();
                            break;
                    }
                }
            };

        }
        // The callback is already attached at this point, even when the share stops here because
        // the client is not installed.
        if (!Util.isWeChatAppInstalled(this)) {//判断是否安装微信客户端
            showToast(R.string.wechat_no_installed);
            return;
        }

        // Created lazily from the application context and reused until onDestroy.
        if (weiXinPresenter == null) {
            weiXinPresenter = WeiXinPresenter.getInstance(getApplicationContext());
        }

        // If the client is installed but isWXAppAvailable is false, a different toast is shown and
        // no share is sent.
        if (weiXinPresenter.isWXAppAvailable()) {
            weiXinPresenter.share(share.isMements, share);
        } else {
            showToast(R.string.micro_channel_installed);
        }
    }
}
