/*
 * Single-method callback that receives a BDLocation result.
 */
package app.location2;

import com.baidu.location.BDLocation;

public interface LocationCallback {

    void onReceiveLocation(BDLocation location);

}
