package app.util;

import androidx.annotation.NonNull;

public class ClassNames extends BaseUtil {
    // returns the part after the last '.', or the whole name if there is none
    @NonNull
    public static String simpleNameOf(@NonNull String name) {
        // For example, "app.util.ClassNames" gives "ClassNames", and "a." gives an empty string.
        int lastDot = name.lastIndexOf('.',name.length()-1);
        int start = lastDot == -1 ? 0 : lastDot + 1;
        return name.substring(start,name.length());
    }
}
