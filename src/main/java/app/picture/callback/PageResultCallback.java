/*
 * Delivers one page of data with the total page count and whether more pages follow.
 */
package app.picture.callback;

import java.util.List;

public interface PageResultCallback<T> {

    void onPageLoaded(List<T> data, int totalPages, boolean hasMore);
}
