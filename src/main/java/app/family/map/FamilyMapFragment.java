/*
 * Shows family members on an AMap map with a draggable bottom panel that switches between the
 * member list and one member's detail card. FamilyPresenter loads the family and the unread
 * counts, then calls back through FamilyView methods such as notifyListChanged, showUserDetail and
 * setUnreadCount. The member passed to showUserDetail is kept in currentUser, and the navigation
 * and history-track actions read it later. The map view needs its create, resume, pause, save and
 * destroy calls forwarded from the fragment. aMap must be fetched in onAfterCreate before any
 * style, map type or location call is made on it.
 */
package app.family.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.CategoryDialog;
import app.dialog.MessageDialog;
import listener.ClickListener;
import model.CategoryItem;
import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;
import util.ClipboardUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.bean.UnreadCount;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.module.auth.R;
import com.dordabex.auth.helpful.HelpfulDialog;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import map.location.MapHelper;

public class FamilyMapFragment extends BaseFragment implements FamilyView {

    /**
     * Created on the first getPresenter call; every click, refresh and lifecycle handler below
     * dereferences it.
     */
    public FamilyPresenter presenter;
    public PullRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public FamilyMemberAdapter adapter;
    // 地图部分
    public AMap aMap;
    public MapView mapView = null;
    public MyLocationStyle locationStyle;
    public MapStyleDialog mapTypeDialog;
    public TextView nicknameText, locationText;
    public ImageView avatarView;
    public TextView onlineTimeText;
    public AnsenTextView powerText;
    public LinearLayout bottomAnimLayout;
    /**
     * Y of the last ACTION_DOWN on the list panel, in that view's coordinates; each MOVE event
     * measures its drag distance from this point.
     */
    public float touchY;

    /**
     * Set only by showUserDetail when it gets a non-null user; navigation and track actions read
     * it at tap time.
     */
    public User currentUser;
    public CategoryDialog shareDialog;

    public LinearLayout bottomContainer;  // 底部布局容器
    /**
     * Starts at 200dp and is replaced in onAfterCreate by half the real window height, e.g. 1000px
     * on a 2000px-high screen; adjustBottomHeight clamps to it.
     */
    public int windowHeight = DisplayHelper.dp2px(200);        //可拖动的最大高度
    public final int collapsedHeight = DisplayHelper.dp2px(200);        //底部折叠的高度
    /**
     * Lower clamp in adjustBottomHeight: dragging down never shrinks the container below this
     * height.
     */
    public final int bottomOffset = DisplayHelper.dp2px(30);;         //底部保留的高度
    public HelpfulDialog helpfulDialog;
    public ImageLoaderPresenter avatarLoader;

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation, so the same presenter instance is returned on every call.
        if (null == presenter) presenter = new FamilyPresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_auth_family);
        super.onCreateContent(savedInstanceState);
        refreshLayout = findViewById(R.id.prl);
        // 地图显示部分
        nicknameText = findViewById(R.id.tv_nickname);
        locationText = findViewById(R.id.tv_location);
        onlineTimeText = findViewById(R.id.tv_online_time);
        powerText = findViewById(R.id.tv_power);
        avatarView = findViewById(R.id.iv_avatar);
        bottomContainer = findViewById(R.id.ll_bottom_container); // 获取底部视图容器
        bottomAnimLayout = findViewById(R.id.ll_bottom_anim); // 获取底部视图容器
        mapView = findViewById(R.id.map);
        // The map view receives the saved state here; the AMap object itself is taken from the
        // view later, in onAfterCreate.
        mapView.onCreate(savedInstanceState);
        initRecyclerView();

        avatarLoader = new ImageLoaderPresenter();

    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState){
        super.onAfterCreate(savedInstanceState);
        // Fetched only once, so a second onAfterCreate keeps the existing map object.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // createLocationStyle also assigns the field and applies the style to aMap, so the next
        // line applies the same style a second time.
        locationStyle = createLocationStyle();

        aMap.setMyLocationStyle(locationStyle);//设置定位蓝点的Style

        // Once the map has finished loading, it is positioned through MapHelper with the stored
        // style, the same call the my-location button makes.
        aMap.addOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                MapHelper.showLocationTypeDelayed(aMap, locationStyle,0);
            }
        });

        // Replaces the 200dp default, so the drag limit follows the device's real screen height.
        windowHeight = DisplayHelper.getWindowRealHeight(getActivity()) / 2;

    }
    @Override
    public void setUnreadCount(UnreadCount unreadCount) {
        // A null count is ignored and the badge keeps its state. The badge is visible only for a
        // positive total, and the text is capped: a total of 120 shows "99", a total of 5 shows
        // "5".
        if(null != unreadCount){//总的消息数量
            setVisibility(com.module.careperson.R.id.tv_tip_count, unreadCount.getTotal_num() > 0);
            setText(com.module.careperson.R.id.tv_tip_count, unreadCount.getTotal_num() >= 99 ? "99" : ""+unreadCount.getTotal_num());
        }

    }
    @Override
    public void setMessageCount(int count) {
        // The badge is always shown here.
        setVisibility( com.module.careperson.R.id.tv_tip_count, View.VISIBLE);
        // Adds count to the presenter's cached total, with the same cap: 3 + 4 shows "7", and 95 +
        // 10 shows "99". The presenter's unread count must already be non-null.
        setText(com.module.careperson.R.id.tv_tip_count, (presenter.getUnreadCount().getTotal_num() + count) >= 99 ? "99" : ""+(presenter.getUnreadCount().getTotal_num() + count));
    }
    /***********************************************************************/
    // 地图部分操作
    public final MyLocationStyle createLocationStyle() {
        //初始化定位蓝点样式类myLocationStyle.showMyLocation(true)表示需要显示定位蓝点，
        //可以通过MyLocationStyle.radiusFillColor(int color)设置蓝点精度圈的填充颜色，
        //通过MyLocationStyle.strokeColor(int color)设置蓝点精度圈的边框颜色。如下是具体实现，
        locationStyle = new MyLocationStyle();
        // A new style object is built on every call and replaces the field.
        locationStyle.interval(2000)
                .showMyLocation(true)
                .radiusFillColor(Color.parseColor("#333476FF"))
                .strokeColor(Color.parseColor("#00000000"))
                .myLocationType(1)
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_track_dot_blue_light));
        // Needs aMap to be non-null, so this method only works after onAfterCreate has fetched the
        // map.
        aMap.setMyLocationStyle( locationStyle);
        return locationStyle;
    }

    @Override
    public void addViewAction() {
        // Dragging on the list panel resizes bottomContainer through touchListener and
        // adjustBottomHeight.
        bottomAnimLayout.setOnTouchListener(touchListener);

        // All of these views share one listener, and clickListener dispatches on the view id.
        setViewClickListener(R.id.iv_notify, clickListener);
        setViewClickListener(R.id.tv_history_track_self, clickListener);
        setViewClickListener(R.id.iv_change_map, clickListener);
        setViewClickListener(R.id.iv_my_location, clickListener);
        setViewClickListener(R.id.iv_help, clickListener);
        setViewClickListener(R.id.iv_top_vip, clickListener);
        setViewClickListener(R.id.tv_navigation, clickListener);
        setViewClickListener(R.id.tv_history_track, clickListener);
        setViewClickListener(R.id.tv_bottom_back, clickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Returns true for every event, so the panel keeps receiving the MOVE events of the gesture.
     * Each MOVE passes touchY minus the current Y to adjustBottomHeight, which adds it to the
     * container's current height. For example, pressing at 300 and moving to 250 gives +50.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 获取当前手指的纵坐标
                    touchY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // floatY 负值向下滑 正值向上滑
                    float floatY = touchY - event.getY();
                    adjustBottomHeight(floatY);
                    break;
            }

            return true;
        }
    };

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_change_map) {
                showMapTypeDialog();
            }else if(viewId == R.id.iv_my_location){
                // Repositions the map on the user's location, with the same call the map-loaded
                // listener makes.
                MapHelper.showLocationTypeDelayed(aMap, locationStyle,0);
            }else if(viewId == R.id.iv_help){
                showHelpDialog();
            }else if(viewId == R.id.iv_top_vip){
                presenter.getPresenterView().openUrl("url://m/products/vip", true);
            }else if(viewId == R.id.iv_notify){
                presenter.getPresenterView().openMessageNotification();
            }else if(viewId == R.id.tv_navigation){//导航
               showNavigationDialog();
            }else if(viewId == R.id.tv_bottom_back){
                // Leaves the detail card and shows the member list again.
                resetBottomPanel();
            }else if(viewId == R.id.tv_history_track || viewId == R.id.tv_history_track_self){
                // Does nothing until a member has been shown. VIP users and the user viewing their
                // own entry open the history list; everyone else is sent to the VIP route.
                if(null != currentUser){//轨迹
                    if(presenter.isVip() || presenter.isCurrentUser(currentUser.getId())){
                        presenter.getPresenterView().openHistoryTrackList(currentUser);
                    }else{
                        presenter.getPresenterView().openUrl("url://m/products/vip");
                    }
                }
            }
        }
    };

    public  PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloading finishes in notifyListChanged, which ends the refresh state.
            presenter.loadFamily();
        }

        @Override
        public void onLoading() {
        }
    };

    @Override
    public void notifyListChanged(boolean loadMore, int position) {
        // Ends the pull-to-refresh state that refreshListener started.
        if (null != refreshLayout) refreshLayout.refreshComplete();
        if (null != adapter) {
            // A position of -1 rebinds the whole list; any other value rebinds just that row.
            if (position == -1)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyItemChanged(position);
        }
        // The family title follows the presenter's cache entry "family_info": it shows that
        // entry's name when the entry exists and is hidden otherwise.
        FamilyP family = (FamilyP) presenter.getCache().getStoredValue("family_info", false);
        // The family name shows only when cached family info exists.
        if(null != family){
            setVisibility(R.id.tv_family_name, View.VISIBLE);
            setText(R.id.tv_family_name, family.getName());
        }else{
            setVisibility(R.id.tv_family_name, View.GONE);
        }

    }

    @Override
    public void showErrorAt(String msg, int position) {
        // Shows msg in a confirm dialog. Confirming calls presenter.deleteMember(1, position) with
        // the same position, and cancelling does nothing.
        MessageDialog messageDialog = new MessageDialog(getContext(), "重要操作提醒", msg, "", new MessageDialog.Callback() {
            @Override
            public void onConfirm(String content, String extra) {
                presenter.deleteMember(1,position);
            }

            @Override
            public void onCancel(String content) {
            }
        });
        messageDialog.show();
    }

    @Override
    public void showUserDetail(User user) {
        // The container collapses back to collapsedHeight on every call, even when the user is
        // null.
        animateBottomHeight();
        setViewClickListener(R.id.cl_item_detail_container, clickListener);
        // A null user brings back the list and hides the detail card.
        if(null == user){
            setVisibility(R.id.ll_bottom_anim, View.VISIBLE);
            setVisibility(R.id.cl_item_detail_container, View.GONE);
        }else{
            currentUser = user;
            // The user's own entry shows the self track button and hides navigation; any other
            // member gets navigation and the normal track button, and each case shows its own
            // divider.
            if(presenter.isCurrentUser(user.getId())){//自己
                setVisibility(R.id.tv_navigation, View.GONE);
                setVisibility(R.id.tv_history_track, View.GONE);
                setVisibility(R.id.tv_history_track_self, View.VISIBLE);
                setVisibility(R.id.view_line_02, View.VISIBLE);
                setVisibility(R.id.view_line_01, View.GONE);
                setText(nicknameText, "我自己");
            }else{//别人
                setVisibility(R.id.tv_navigation, View.VISIBLE);
                setVisibility(R.id.tv_history_track, View.VISIBLE);
                setVisibility(R.id.tv_history_track_self, View.GONE);
                setVisibility(R.id.view_line_01, View.VISIBLE);
                setVisibility(R.id.view_line_02, View.GONE);
                setText(nicknameText, user.getShowName());
            }

            setVisibility(R.id.cl_item_detail_container, View.VISIBLE);
            setText(locationText, user.getLocation());
            setText(onlineTimeText, user.getLast_active_text());
            // %% prints a literal percent sign, so a power of 80 renders the label followed by
            // "80%".
            setText(powerText, String.format("手机电量:%d%%", user.getPower()));

            avatarLoader.loadWithPlaceholder(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);

            // Hidden while the detail card is shown; resetBottomPanel reverses this.
            setVisibility(R.id.ll_bottom_anim, View.GONE);
        }


    }

    /**
     * Called from the back button, on becoming visible and on resume, so the list panel is the
     * default state.
     */
    public final void resetBottomPanel(){
        setVisibility(R.id.ll_bottom_anim, View.VISIBLE);
        setVisibility(R.id.cl_item_detail_container, View.GONE);
    }

    /**
     * The dialog and its listener are built once and reused. The listener reads currentUser at
     * selection time, so it navigates to whichever member showUserDetail stored last.
     */
    public final void showNavigationDialog() {
        if(null == shareDialog){
            List<CategoryItem> categories = new ArrayList<>();
            categories.add(new CategoryItem("高德地图"));
            categories.add(new CategoryItem("百度地图"));
            shareDialog = new CategoryDialog(getActivity(),categories);
            shareDialog.setListener(new CategoryDialog.CategoryListener() {
                @Override
                public void onItemSelected(int position, CategoryItem item) {
                    // Each entry checks that its map app's package is installed. If it is, the
                    // matching ClipboardUtil method gets the latitude and longitude as strings
                    // plus the location text; otherwise a toast is shown.
                    if (TextUtils.equals(item.getName(), "百度地图")) {
                        if(ClipboardUtil.isAppInstalled(getActivity(), "com.baidu.BaiduMap")){
                            ClipboardUtil.navigateByBaidu(getActivity(), String.valueOf(currentUser.getLatitude()),
                                    String.valueOf(currentUser.getLongitude()),currentUser.getLocation());
                        }else{
                            showToast("没有安装，百度地图");
                        }
                    } else if (TextUtils.equals(item.getName(), "高德地图")) {
                        if(ClipboardUtil.isAppInstalled(getActivity(), "com.autonavi.minimap")){
                            ClipboardUtil.navigateByAmap(getActivity(), String.valueOf(currentUser.getLatitude()),
                                    String.valueOf(currentUser.getLongitude()),currentUser.getLocation());
                        }else{
                            showToast("没有安装，高德地图");
                        }
                    } else {
                        // Any name other than the two entries only dismisses the dialog.
                        shareDialog.dismiss();
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Only attaches the update listener; the caller sets the duration and starts the animator. The
     * cast to int needs an animator built with ofInt.
     */
    public void animateHeight(ValueAnimator animator, final View view) {
        /**功能
         * 1. 根据传入的动画，返回实时的数值
         * 2. 根据数值设置view的layoutParams
         */
        // 动画的监听
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // 获取当前view的LayoutParams
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // 将返回的值设置给view的高度
                layoutParams.height = currentValue;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Animates from the current height to collapsedHeight over 300ms, e.g. from 900px down to
     * 600px at a density of 3. Nothing runs when the heights already match. The container is
     * disabled from start to end of the animation.
     */
    public void animateBottomHeight() {
        int currentHeight = bottomContainer.getHeight();
        if(currentHeight != collapsedHeight){
            ValueAnimator animator = ValueAnimator.ofInt(bottomContainer.getHeight(), collapsedHeight);
            animateHeight(animator, bottomContainer);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomContainer.setEnabled(true);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    bottomContainer.setEnabled(false);
                }
            });
            animator.start();
        }

    }

    /**
     * 实现拖动移动的方法
     *
     * @param floatY
     */
    public void adjustBottomHeight(float floatY) {
        // Adds the drag distance to the current height and clamps the result. With windowHeight at
        // 1000, a height of 980 plus 50 gives 1000, and a result under bottomOffset is raised to
        // bottomOffset.
        int newHeight = (int) (bottomContainer.getHeight() + floatY);
        if(newHeight > windowHeight) newHeight = windowHeight;
        else if(newHeight < bottomOffset) newHeight = bottomOffset;
        ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();
        params.height = newHeight;
        bottomContainer.setLayoutParams(params);
    }

    /**
     * Created on first use and reused afterwards.
     */
    public final void showHelpDialog(){
        if(null == helpfulDialog) helpfulDialog = new HelpfulDialog(getContext());
        helpfulDialog.show();
    }
    public final void showMapTypeDialog() {
        if(null == mapTypeDialog){
            mapTypeDialog = new MapStyleDialog(getContext(), new MapStyleDialog.MapStyleListener() {
                @Override
                public void onNormalSelected() {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }

                @Override
                public void onSatelliteSelected() {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                }
            });
        }
        // Builds the dialog once but updates its selection on every open: 1 when the map is
        // satellite, 0 otherwise.
        mapTypeDialog.setMapStyle(aMap.getMapType() == (AMap.MAP_TYPE_SATELLITE) ? 1 : 0);
        mapTypeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed together with the fragment.
        mapView.onDestroy();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Becoming visible reloads the family and the unread count, and returns the panel to the
        // list, the same as onResume.
        if(isVisible){
            presenter.loadFamily();
            resetBottomPanel();
            presenter.loadUnreadCount();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.loadFamily();
        resetBottomPanel();
        presenter.loadUnreadCount();
        // The map view must be resumed alongside the fragment; onPause below forwards the matching
        // pause.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the map's state into outState, which onCreateContent later hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged redraws rows without the default change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets whatever the presenter field holds when this method runs.
        adapter = new FamilyMemberAdapter(presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Posts a single full rebind of the list 3 seconds after setup, on the Handler's looper
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 3000);
    }


}
