/*
 * Declares config option keys for a target's class and name, plus a method that maps a given
 * String to a name string.
 */
package app.config;

import camera.CameraConfig;

public interface TargetConfig<T> {
    public static final CameraConfig.ConfigOption<Class<?>> TARGET_CLASS = CameraConfig.ConfigOption.create("camerax.core.target.class", Class.class);
    public static final CameraConfig.ConfigOption<String> TARGET_NAME = CameraConfig.ConfigOption.create("camerax.core.target.name", String.class);

    String resolveName(String str);
}
