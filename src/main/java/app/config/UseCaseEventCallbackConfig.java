/*
 * Declares the config option key for a use case event callback, plus a method that takes such a
 * callback and returns one.
 */
package app.config;

import androidx.camera.core.UseCase;

import camera.CameraConfig;

public interface UseCaseEventCallbackConfig {
    public static final CameraConfig.ConfigOption<UseCase.EventCallback> USE_CASE_EVENT_CALLBACK = CameraConfig.ConfigOption.create("camerax.core.useCaseEventCallback", UseCase.EventCallback.class);

    UseCase.EventCallback withEventCallback(UseCase.EventCallback eventCallback);
}
