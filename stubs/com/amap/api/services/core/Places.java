// Stand-in part for the map SDK's search service (com.amap.api.services): not an SDK class. It reads the
// places file shipped with the stand-in (/com/amap/api/services/places.tsv on the class path) that POI
// search, input tips, reverse geocoding and the location clients' address fields answer from, and
// computes great-circle distances (haversine); it also picks the location clients' freshest fix.
package com.amap.api.services.core;

import android.location.Location;
import android.location.LocationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** One line of the places file. */
    public static final class Place {
        public final String name;
        public final String type;
        public final String province;
        public final String city;
        public final String district;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String[] f) {
            name = f[0];
            type = f[1];
            province = f[2];
            city = f[3];
            district = f[4];
            address = f[5];
            latitude = Double.parseDouble(f[6]);
            longitude = Double.parseDouble(f[7]);
        }

        public double distanceTo(double lat, double lon) {
            return distance(latitude, longitude, lat, lon);
        }
    }

    private static final double EARTH_RADIUS = 6371008.8;
    private static List<Place> places;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            InputStream in = Places.class.getResourceAsStream("/com/amap/api/services/places.tsv");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        String[] f = line.split("\t");
                        if (f.length >= 8) {
                            list.add(new Place(f));
                        }
                    }
                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place nearest to the point, or null when none lies within maxMeters. */
    public static Place nearest(double lat, double lon, double maxMeters) {
        Place best = null;
        double bestDistance = maxMeters;
        for (Place p : all()) {
            double d = p.distanceTo(lat, lon);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    /** True when the keyword is empty or any of its "|"-separated parts occurs in one of the texts. */
    public static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String part : keyword.split("\\|")) {
            String k = part.trim();
            if (k.isEmpty()) {
                continue;
            }
            for (String text : texts) {
                if (contains(text, k)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The provider's last known fix, or null when it has none or doesn't exist. */
    public static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The more recent of two fixes (either may be null). */
    public static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return b.getTime() > a.getTime() ? b : a;
    }
}
