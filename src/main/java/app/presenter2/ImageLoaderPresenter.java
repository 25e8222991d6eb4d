/*
 * Forwards image loading requests from views to an ImageLoader chosen once, at construction, from
 * ApiRegistry by a type code. Every load method delegates to that loader. The error and callback
 * variants share loadInternal, which screens out a missing view or an empty URL before delegating.
 * The presenter has no view, and attach does nothing.
 */
package app.presenter2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import app.api.ApiRegistry;
import app.api.ImageLoader;
import app.view.BaseView;

public class ImageLoaderPresenter extends BasePresenter {

    public ImageLoader loader = null;

    public ImageLoaderPresenter(int code){
        loader = ApiRegistry.getImageLoaderByType(code);  }

    public ImageLoaderPresenter() {
        // Uses -1 as the type code when none is given.
        this(-1);
    }

    @Override
    public BaseView getView() {
        return null;
    }

    @Override
    public void attach(Context context) {

    }

    @Override
    public void onDestroy() {
        // After this, every load method dereferences a null loader, so none may be called once the
        // presenter is destroyed.
        loader = null;
    }

    public void loadUri(Uri uri,ImageView view){
        loader.loadUri(uri,view);
    }

    public final void loadInternal(String url, ImageView imageView, int errorImageId, boolean saveOnDisk, RequestDataCallback<Boolean> callback) {
        // A missing view ends the call silently, and the callback, if any, is not invoked.
        if (imageView == null) {
            return;
        }
        // An empty or null URL reports null to the callback and never reaches the loader.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.dataCallback(null);
            }
            return;
        }
        loader.loadImage(url, imageView, errorImageId, saveOnDisk, false, false, callback);
    }


    public void load(String url, ImageView imageView) {
        loadWithPlaceholder(url,imageView,-1);
    }

    public void loadWithPlaceholder(String url, ImageView imageView,int placeholderId){
        loader.loadImageWithPlaceholder(url,imageView,placeholderId);
    }

    public void loadSilently(String url, ImageView imageView) {
        loadInternal(url, imageView, -1, true, null);
    }

    public void loadWithError(String url, ImageView imageView, int failImageId) {
        loadInternal(url, imageView, failImageId, true, null);
    }

    public void loadWithCallback(String url, ImageView imageView, RequestDataCallback<Boolean> callback) {
        loadInternal(url, imageView, -1, true, callback);
    }

    public void loadBlur(String url, ImageView imageView) {
        loader.loadUrl(url, imageView);
    }



    public void loadResource(int resId, ImageView imageView) {
        loader.loadResource(resId, imageView, 0);
    }



    public void loadResourceCircle(int resId, ImageView imageView) {
        loader.loadResource(resId, imageView, 1);
    }



}
