package mb;

/*
 * Stand-in for the OkHttp download-progress helper library's UI listener (minified name kept as
 * the app imports it): told of the bytes read so far.
 */
public abstract class h_2 {
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
