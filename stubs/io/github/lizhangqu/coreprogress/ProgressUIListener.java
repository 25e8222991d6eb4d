package io.github.lizhangqu.coreprogress;

/*
 * Stand-in for the OkHttp download-progress helper library's UI listener (not served by the
 * registry): told of the bytes read so far.
 */
public abstract class ProgressUIListener {
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
