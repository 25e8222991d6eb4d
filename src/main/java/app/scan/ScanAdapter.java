/*
 * Shows the presenter's scanned devices as list rows, reading the count and each item straight
 * from ScanPresenter rather than keeping its own copy.
 */
package app.scan;

import android.graphics.Color;

import com.app.model.protocol.bean.DeviceInfo;
import com.module.scan.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

/**
 * <p>描述：扫描结果列表适配器
 *
 */
public class ScanAdapter extends BaseAdapter2<RecyclerViewHolder> {

    public ScanPresenter presenter;

    public ScanAdapter(ScanPresenter presenter){
        this.presenter=presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_scan_result;
    }

    @Override
    public int getItemCount() {
        return presenter.getDevices().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        DeviceInfo deviceInfo=presenter.getDevice(position);

        // The device flagged current gets white text, the current-device icon and a 当前设备 suffix;
        // every other device is marked suspicious in red with the suspicious-device icon.
        if(deviceInfo.isCurrent()){
            //当前设备
            holder.setTextColor(R.id.tv_type,Color.WHITE);
            holder.setText(R.id.tv_type,deviceInfo.getHostname()+"(当前设备)");
            holder.setImageResource(R.id.iv_type,R.mipmap.icon_current_device);
        }else {
            //可疑设备
            holder.setTextColor(R.id.tv_type,Color.RED);
            holder.setText(R.id.tv_type,deviceInfo.getHostname()+"(可疑设备)");
            holder.setImageResource(R.id.iv_type,R.mipmap.icon_suspicious_device);
        }
        // The IP line is set the same way for both kinds of device.
        holder.setText(R.id.tv_ip,"IP："+deviceInfo.getIp());
    }
}
