/*
 * Keeps values ordered by a long key on top of LongSparseArray, which holds keys sorted ascending,
 * while giving index-based access. Putting an existing key replaces its value, and binarySearch
 * finds the first index whose key is at least the given one.
 */
package app.chat;

import android.util.LongSparseArray;

public class LongKeyedList<E> {
    public LongSparseArray<E> items;

    public LongKeyedList() {
        items = new LongSparseArray<>();
    }

    public void put(long key, E value) {
        items.put(key, value);
    }

    /**
     * Null for indices outside 0..size-1.
     */
    public E get(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.valueAt(index);
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    public int indexOf(long key) {
        return binarySearch(key);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    /**
     * Removes first, so a value whose key changes is not left under both keys.
     */
    public void replace(long oldKey, long key, E value) {
        items.remove(oldKey);
        items.put(key, value);
    }

    // 二分查找，返回第一个键不小于key的位置
    public final int binarySearch(long key) {
        // Lower bound search: with keys 10, 20 and 30, key 15 gives 1, key 20 gives 1, key 5 gives
        // 0, and key 40 gives 3, equal to size.
        int low = 0;
        int high = size() - 1;
        while (low <= high) {
            int index = (low + high) >>> 1;
            if (items.keyAt(index) >= key) {
                high = index - 1;
            } else {
                low = index + 1;
            }
        }
        return low;
    }
}
