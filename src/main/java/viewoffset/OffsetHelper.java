package viewoffset;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.nio.ByteBuffer;

import util.Checks;

/**
 * Holds a target with a position and a limit: reads shorts when the target is a
 * buffer, or moves the target view back to its layout position plus offsets.
 */
public class OffsetHelper {
    public Object target;
    public int layoutTop;
    public int layoutLeft;
    public int targetTop;

    public OffsetHelper() {
        // create the shared instance on first use
        if (Checks.instance == null) {
            Checks.instance = new Checks(5);
        }
    }

    /**
     * The index is in bytes from layoutLeft. Indexes at or above targetTop read as 0.
     */
    public int readShortAt(int index) {
        return index < targetTop ?
                ((ByteBuffer) target).getShort(layoutLeft + index) : 0;
    }

    public void applyOffsets() {
        View view = (View) target;
        // Example: layoutTop 10, view top 14, targetTop 3 gives offset 3 - 4 = -1, so top becomes
        // 13. Left returns to layoutLeft.
        ViewCompat.offsetTopAndBottom(view, targetTop - (view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(view, 0 - (view.getLeft() - this.layoutLeft));
    }

    /**
     * Does not create the shared Checks instance.
     */
    public OffsetHelper(int ignored) {
    }
}
