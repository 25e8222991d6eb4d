package nativeloader;

import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 包装 SoLoader 工具类，用于加载 ImagePipeline 依赖的 native 库
 * native 代码：即 C 或者 C++ 实现的代码
 */
public class ImagePipelineLoader {
    /**
     * 不可变的空 List 列表
     */
    public static final List<String> emptyList = Collections
            .unmodifiableList( new ArrayList<String>() );

    /**
     * 加载 ImagePipeline 所依赖的 native 库
     */
    public static void loadImagePipeline() {
        // No loaded flag guards this call, so every call goes to SoLoader, and any load error
        // reaches the caller.
        SoLoader.loadLibrary( "imagepipeline" );
    }
}
