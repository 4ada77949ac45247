/*
 * Holds the attribute array passed to obtainStyledAttributes for TextView styling. The TypedArray
 * that comes back is indexed by position in this array, so inserting an entry shifts every later
 * index, such as emojiCompatEnabled's 14.
 */
package styles;

import kl1688.app.R;

public final class Styleable {
    /**
     * TextView attributes in ascending order, as obtainStyledAttributes needs; index 14 is
     * emojiCompatEnabled.
     */
    public static final int[] TEXT_VIEW_ATTRS = {
            android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.typeface,
            android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint,
            android.R.attr.textColorLink, android.R.attr.ellipsize, android.R.attr.gravity,
            android.R.attr.text, android.R.attr.hint, android.R.attr.maxLines,
            android.R.attr.inputType, android.R.attr.imeOptions, R.attr.emojiCompatEnabled,
    };
}
