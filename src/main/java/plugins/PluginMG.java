package plugins;

import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-ins the client config names: loads them (highest priority first) and hands out the
 * animation plug-in once it is ready.
 */
public class PluginMG {
    private static PluginMG instance;
    private final List<PluginB> plugins = new ArrayList<>();

    public static synchronized PluginMG getInstance() {
        if (instance == null) {
            instance = new PluginMG();
        }
        return instance;
    }

    public synchronized void setPlugins(List<PluginB> list) {
        plugins.clear();
        if (list != null) {
            plugins.addAll(list);
        }
        plugins.sort((a, b) -> b.getPriority() - a.getPriority());
        for (PluginB plugin : new ArrayList<>(plugins)) {
            plugin.load(null);
        }
    }

    /**
     * The animation (SVGA) plug-in when it has loaded, else null.
     */
    public void getPluginB(RequestDataCallback<PluginB> callback) {
        PluginB found = null;
        synchronized (this) {
            for (PluginB plugin : plugins) {
                if (plugin.type == PluginB.TYPE_SVGA && plugin.isFinished()) {
                    found = plugin;
                    break;
                }
            }
        }
        callback.dataCallback(found);
    }
}
