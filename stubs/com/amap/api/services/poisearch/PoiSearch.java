// Stand-in for the map SDK's POI search (com.amap.api.services.poisearch.PoiSearch): answers from the
// stand-in's places file (see core.Places). A place matches when the keyword (empty = any, "|" separates
// alternatives) occurs in its name, type or address, the type filter (empty = any) in its type, the city
// (empty = any) in its city, and, with a bound, it lies within the bound's radius of the centre
// (haversine); bounded results come nearest first. The answer is delivered on the main thread with
// result code 1000 and the query object that was passed in.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return pageSize == q.pageSize && Objects.equals(query, q.query)
                    && Objects.equals(ctgr, q.ctgr) && Objects.equals(city, q.city);
        }

        @Override
        public int hashCode() {
            return Objects.hash(query, ctgr, city, pageSize);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, search());
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(result, 1000);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (!Places.matches(query.query, p.name, p.type, p.address)
                    || !Places.matches(query.ctgr, p.type)
                    || !Places.matches(query.city, p.city)) {
                continue;
            }
            PoiItem item = new PoiItem(null, new LatLonPoint(p.latitude, p.longitude), p.name, p.district + p.address);
            if (bound != null && bound.center != null) {
                double d = p.distanceTo(bound.center.getLatitude(), bound.center.getLongitude());
                if (d > bound.radius) {
                    continue;
                }
                item.setDistance((int) Math.round(d));
            }
            found.add(item);
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
        }
        // first page only: the callers ask for no other
        return new ArrayList<>(found.subList(0, Math.min(found.size(), Math.max(query.pageSize, 1))));
    }
}
