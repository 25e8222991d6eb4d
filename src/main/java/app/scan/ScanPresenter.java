/*
 * Holds the devices found by a scan in one list that starts empty and only grows through
 * addDevices; ScanAdapter reads it by index.
 */
package app.scan;

import com.app.model.protocol.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * <p>描述：扫描结果界面的表现
 *
 */
public class ScanPresenter extends ProtocolPresenter {

    public ScanPage page;
    public List<DeviceInfo> devices;

    /**
     * 构造方法
     * @param page
     */
    public ScanPresenter(ScanPage page) {
        this.page = page;
        this.devices = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return page;
    }

    public DeviceInfo getDevice(int index){
        // Throws IndexOutOfBoundsException for an index outside the list.
        return devices.get(index);
    }

    public List<DeviceInfo> getDevices(){
        return devices;
    }

    public void addDevices(List<DeviceInfo> devices){
        // Appends, so devices added twice appear twice.
        this.devices.addAll(devices);
    }



}
