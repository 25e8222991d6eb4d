package com.app.model.net;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The app's name resolver for its connections. There is no HTTP-DNS service behind it here, so it
 * resolves through the system.
 */
public class OkHttpDns implements Dns {
    private static OkHttpDns instance;

    public static synchronized OkHttpDns getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpDns();
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
