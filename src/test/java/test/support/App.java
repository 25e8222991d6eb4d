package test.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import app.api.ApiFacade;
import app.push.EventBus2;
import backend.Backend;
import json.JsonUtil;

/**
 * Test support: starts the backend stand-in for one test and points the app at it, logs a user
 * in the way a successful login does, waits for answers, and clears the app's singletons after
 * the test (Robolectric keeps static fields between tests).
 */
public final class App {
    private static final String[] SINGLETONS = {
            "app.facade.AppFacade", "com.app.model.RuntimeData", "com.app.model.BaseRuntimeData",
            "com.app.model.net.HTTPCaller", "com.app.util.SPManager", "app.push.EventBus2",
            "permission.PermissionManager", "com.app.amaplocation.AmapManager", "app.manager.StartupManager",
            "com.app.model.net.HttpCacheModel", "plugins.PluginMG", "app.facade.ImageController", "facade.ServerApiImpl", "facade.ShareApiImpl",
            "facade.ChatApiImpl", "app.facade.FamilyApiImpl"};

    public static Backend backend;

    private App() {
    }

    /** A fresh stand-in on a free port of 127.0.0.1; the app's server address setting points at it. */
    public static Backend start() throws Exception {
        backend = Backend.start(0);
        RuntimeData.getInstance().getAppConfig().serverUrl = backend.url();
        return backend;
    }

    public static void stop() throws Exception {
        // the push connection a test opened (login, app in front) would keep reconnecting
        EventBus2.getInstance().onLogout();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        for (String name : SINGLETONS) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    /** A user on the stand-in, logged in on the app as a login answer leaves it (BaseRouter.onLoginSuccess). */
    public static JSONObject login(String mobile) {
        JSONObject user = backend.userByMobile(mobile);
        if (user == null) {
            user = backend.createUser(mobile);
        }
        String sid = backend.login(user);
        User bean = JsonUtil.parseObject(user.toJSONString(), User.class);
        bean.setSid(sid);
        ApiFacade.getProtocolInfo().onLoginSuccess(bean);
        return user;
    }

    /**
     * Runs the main looper until the condition holds (answers come from the stand-in's threads);
     * the looper's clock goes on with the real one, so delayed tasks come due too.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending answers arrive for a moment. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
