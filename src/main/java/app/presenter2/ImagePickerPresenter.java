/*
 * Gets an image from the camera or the gallery, passes its path through a crop activity and
 * reports the cropped path through a string callback. takePhoto (request 0) and pickImage (request
 * 2) start activities through the ActivityHost. onActivityResult sends each result to startCrop,
 * which launches targetClass with request 1, and the crop result is handed to the callback.
 * photoUri carries the camera's output location between takePhoto and its result, then holds the
 * crop result. Cancels and missing results report null through notifyCancel. setCallback must be
 * called before any request, or startCrop does nothing.
 */
package app.presenter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.iview.ActivityHost;
import app.iview.ActivityResultListener;
import app.view.BaseView;

public class ImagePickerPresenter extends BasePresenter implements ActivityResultListener {


    public ActivityHost host = null;
    public Uri photoUri = null;
    public Class<?> targetClass = null;
    public Context context = null;
    public RequestDataCallback<String> callback = null;

    /**
     * Sent to the crop activity under the "bili" extra; it stays 1 unless setRatio changes it.
     */
    public float ratio = 1f;


    public void notifyCancel() {
        if (callback != null) {
            callback.dataCallback(null);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setCallback(RequestDataCallback<String> callback, Class<?> targetClass) {
        this.callback = callback;
        this.targetClass = targetClass;
    }


    public void startCrop(String path) {
        // Without a crop target class the path is dropped and the callback is never called.
        if (targetClass == null) {
            return;
        }
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("bili", ratio);
        intent.putExtra("path", path);
        // The crop output goes to a fresh timestamped file from createImageFile, passed as a plain
        // path.
        intent.putExtra("new_path", Uri.fromFile(createImageFile()).getPath());
        host.startActivityForResult(intent,1);
    }

    public final String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor query = null;
        try {
            // Asks the content resolver for the _data column of the rows matching the selection;
            // the cursor is closed in finally even when the lookup throws.
            query = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (query != null && query.moveToFirst()) {
                // Only the first matching row is read; no row or a null cursor gives null.
                return query.getString(query.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return null;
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

    }

    public ImagePickerPresenter(ActivityHost host, Context context) {
        this.host = host;
        this.context = context;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK is treated as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            MLog.d("XX", "拍照取消");
            notifyCancel();
        } else if (this.photoUri != null || requestCode != 0) {
            String path;
            switch(requestCode) {
                case 0:
                    if (TextUtils.isEmpty(this.photoUri.getPath())) {
                        this.notifyCancel();
                    } else {
                        this.startCrop(this.photoUri.getPath());
                    }
                    break;
                case 1:
                    if (data != null) {
                        // photoUri now holds the crop activity's result, and its path is what the
                        // callback receives.
                        this.photoUri = data.getData();
                        if (this.callback != null) {
                            path = this.photoUri.getPath();
                            this.callback.dataCallback(path);
                        }
                    } else {
                        this.notifyCancel();
                    }
                    break;
                case 2:
                    if (data != null) {
                        this.photoUri = data.getData();
                        // Gallery results are content or document URIs, so they are turned into a
                        // file path before cropping.
                        path = this.getPathFromUri(this.context, this.photoUri);
                        this.startCrop(path);
                    } else {
                        this.notifyCancel();
                    }
            }
        } else {
            this.notifyCancel();

        }

    }

    public final File createImageFile() {
        // Images go to a temp folder under the public Pictures directory; if that folder cannot be
        // created, the external storage root is used instead.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp");
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            MLog.w("XX", "Failed to create directory");
            storageDir = Environment.getExternalStorageDirectory();
        }
        // The name uses month, day, hour, minute and second, so two calls within the same second
        // produce the same file path.
        String timeStamp = new SimpleDateFormat("MMdd_HHmmss").format(new Date());
        return new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    @SuppressLint("NewApi")
    public final String getPathFromUri(Context context, Uri uri) {
        // Document URIs exist from API 19, and their document id is mapped back to a file path
        // according to the provider authority.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String str;
            if (isExternalStorageDocument(uri)) {
                // An id such as primary:DCIM/a.jpg becomes the external storage directory plus
                // /DCIM/a.jpg; ids for other volumes fall through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // A downloads document id that is not numeric is not resolved and yields null.
                try {
                    // Numeric download ids are appended to the public downloads content URI and
                    // resolved through the _data column.
                    return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                // An id such as image:42 selects the image, video or audio media table and queries
                // the row whose _id is 42.
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                str = split2[0];
                Uri uri2 = null;
                if ("image".equals(str)) {
                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(str)) {
                    uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(str)) {
                    uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, uri2, "_id=?", new String[]{split2[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For this provider the last path segment is returned as the path, without
                // querying the resolver.
                return uri.getLastPathSegment();
            }
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, or a document URI that matches no case, yields null.
        return null;
    }

    public final boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public final boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public final boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public final boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // Request code 2 sends the chosen image to the gallery case of onActivityResult. A
            // launch failure is printed only when MLog.debug is set, and no callback fires.
            host.startActivityForResult(Intent.createChooser(intent, "请选择照片"),2);
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
    }




    public void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // photoUri is stored before launching so that the result for request 0 can find the file
        // the camera writes to.
        this.photoUri = Uri.fromFile(createImageFile());
        // The output extra tells the camera app to write the full image to that file URI.
        intent.putExtra("output", this.photoUri);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.putExtra("actionId", "camera");
        intent.putExtra("android.intent.extra.videoQuality", 1);
        intent.putExtra("orientation", 1);
        try {
            host.startActivityForResult(intent,0);
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
    }
}
