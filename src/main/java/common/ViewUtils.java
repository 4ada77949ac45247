/*
 * Returns a list's item by index; a bad index throws, as List.get does.
 */
package common;

import java.util.List;

public final class ViewUtils {

    public static <T> T getItem(List<T> list, int index) {
        return list.get(index);
    }
}
