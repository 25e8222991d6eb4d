// Stand-in for the map SDK's track correction client (com.amap.api.trace.LBSTraceClient): there is no
// road network here, so the "corrected" track is the recorded points themselves; the listener gets them
// on the main thread as one processed segment and then as the finished line, with its length in metres
// (sum of the great-circle distances) and no waiting time. An empty track fails.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int coordinateType,
                                    final TraceListener listener) {
        if (listener == null) {
            return;
        }
        final List<LatLng> points = new ArrayList<>();
        double length = 0;
        if (locations != null) {
            for (TraceLocation t : locations) {
                if (!points.isEmpty()) {
                    LatLng last = points.get(points.size() - 1);
                    length += Places.distance(last.latitude, last.longitude, t.getLatitude(), t.getLongitude());
                }
                points.add(new LatLng(t.getLatitude(), t.getLongitude()));
            }
        }
        final int distance = (int) Math.round(length);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (points.isEmpty()) {
                    listener.onRequestFailed(lineID, "no track points");
                    return;
                }
                listener.onTraceProcessing(lineID, 0, new ArrayList<>(points));
                listener.onFinished(lineID, points, distance, 0);
            }
        });
    }

    public void stopTrace() {
        handler.removeCallbacksAndMessages(null);
    }
}
