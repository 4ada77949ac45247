package common;

import java.util.List;

public final class ViewUtils {

    public static Object getItem(List<?> list, int index) {
        return list.get(index);
    }
}
