package image;

/**
 * Receives a loaded image for a target (e.g. an ImageView); image is null when loading failed.
 */
public interface BitmapCallback<T, B> {
    void onBitmap(T target, B image);
}
