package nativeloader;

import android.os.Build;

import com.facebook.soloader.SoLoader;

/**
 * 包装 SoLoader 工具类，处理加载 Webp 相关的 native 库
 */
public class WebpLoader {

    /**
     * Set only once static-webp has loaded; if that load throws, it stays false and the next call
     * tries again.
     */
    public static boolean loaded;

    /**
     * 懒加载 Webp 相关的 native 库
     */
    public static synchronized void loadLibraries() {
        if ( !loaded ) {
            // API 16 及以下需要手动加载 JPEG 库
            if ( Build.VERSION.SDK_INT <= 16 ) {
                try {
                    SoLoader.loadLibrary( "fb_jpegturbo" );
                } catch ( UnsatisfiedLinkError ignored ) {
                    // 加载失败时忽略
                }
            }
            // 加载 WebP 库
            SoLoader.loadLibrary( "static-webp" );
            loaded = true;
        }
    }
}
