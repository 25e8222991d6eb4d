// Stand-in for the map SDK's input tips (com.amap.api.services.help.Inputtips): suggests places of the
// stand-in's places file whose name, address, district or city contains the keyword; names that contain
// it come first, then places in the query's city; at most 10. Delivered on the main thread with result
// code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private static final int MAX_TIPS = 10;

    private final InputtipsQuery query;
    private InputtipsListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = search();
        final InputtipsListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetInputtips(tips, 1000);
            }
        });
    }

    private List<Tip> search() {
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        List<Tip> tips = new ArrayList<>();
        if (keyword.isEmpty()) {
            return tips;
        }
        // rank 0: name holds the keyword; 1: in the query's city; 2: the rest
        List<List<Tip>> ranks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ranks.add(new ArrayList<Tip>());
        }
        for (Places.Place p : Places.all()) {
            if (!Places.matches(keyword, p.name, p.address, p.district, p.city)) {
                continue;
            }
            Tip tip = new Tip(p.name, p.province.equals(p.city) ? p.city + p.district : p.province + p.city + p.district,
                    p.address, new LatLonPoint(p.latitude, p.longitude));
            int rank = p.name.contains(keyword) ? 0 : (query.city != null && !query.city.isEmpty() && p.city.contains(query.city) ? 1 : 2);
            ranks.get(rank).add(tip);
        }
        for (List<Tip> rank : ranks) {
            tips.addAll(rank);
        }
        return tips.size() > MAX_TIPS ? new ArrayList<>(tips.subList(0, MAX_TIPS)) : tips;
    }
}
