/*
 * Holds a fixed, built-in list of check items and turns a tap on one of them into a permission
 * request. The list is filled in the constructor, so the adapter sees every entry from the start.
 * When permissions are granted, the chosen item's name is handed to the view to open the camera
 * check.
 */
package app.devicecheck;

import com.module.scan.R;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;
import permission.PermissionCallback;
import permission.PermissionInfo;
import permission.PermissionManager;

public class DeviceCheckPresenter extends ProtocolPresenter {

    public DeviceCheckView view;
    /**
     * getItems returns this same instance, so the adapter reads the list live.
     */
    public List<DeviceCheckItem> items;

    public DeviceCheckPresenter(DeviceCheckView view) {
        this.view = view;
        items = new ArrayList<>();
        loadDefaults();
    }

    /**
     * There is no bounds check here; an out-of-range position throws IndexOutOfBoundsException
     * from the list.
     */
    public DeviceCheckItem getItem(int position) {
        return items.get(position);
    }

    public List<DeviceCheckItem> getItems() {
        return items;
    }

    public void loadDefaults() {
        // Clearing first means a repeated call rebuilds the same 15 entries instead of appending
        // duplicates.
        this.items.clear();
        items.add(new DeviceCheckItem("烟感器", R.mipmap.icon_smoke_detector));
        items.add(new DeviceCheckItem("插座", R.mipmap.icon_socket));
        items.add(new DeviceCheckItem("床头柜", R.mipmap.icon_bedside_table));
        items.add(new DeviceCheckItem("电视", R.mipmap.icon_tv));
        items.add(new DeviceCheckItem("镜子", R.mipmap.icon_mirror));
        items.add(new DeviceCheckItem("路由器", R.mipmap.icon_router));
        items.add(new DeviceCheckItem("淋浴头", R.mipmap.icon_shower_head));
        items.add(new DeviceCheckItem("电视柜", R.mipmap.icon_tv_ark));
        items.add(new DeviceCheckItem("衣柜", R.mipmap.icon_wardrobe));
        items.add(new DeviceCheckItem("沙发", R.mipmap.icon_sofa));
        items.add(new DeviceCheckItem("花瓶", R.mipmap.icon_vase));
        items.add(new DeviceCheckItem("空调", R.mipmap.icon_air_conditioner));
        items.add(new DeviceCheckItem("加湿器", R.mipmap.icon_humidifier));
        items.add(new DeviceCheckItem("遥控器", R.mipmap.icon_remote_control));
        items.add(new DeviceCheckItem("灯罩", R.mipmap.icon_chimney));
    }


    /**
     * position is final so the anonymous callback can use it; it indexes items only when the grant
     * arrives, not when the request is made.
     */
    public void requestPermission(final int position) {

        PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int reqCode) {

                // Only the granted path acts; the view receives the item's name, not its position.
                getPresenterView().openCameraCheck(
                        items.get(position).getName()
                );
            }

            @Override
            public void onPermissionsDenied(int reqCode, List<PermissionInfo> list) {

            }

            @Override
            public void onForceDenied(int reqCode) {

            }
        }, true);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
