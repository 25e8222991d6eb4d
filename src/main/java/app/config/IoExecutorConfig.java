/*
 * Declares the config option key for an Executor used for I/O work.
 */
package app.config;

import camera.CameraConfig;

import java.util.concurrent.Executor;

public interface IoExecutorConfig {
    public static final CameraConfig.ConfigOption<Executor> IO_EXECUTOR = CameraConfig.ConfigOption.create("camerax.core.io.ioExecutor", Executor.class);
}
