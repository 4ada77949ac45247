/*
 * Checks OffsetHelper with two kinds of target. With a ByteBuffer, readShortAt reads at layoutLeft
 * for offsets below targetTop and gives 0 otherwise. With a View, applyOffsets moves it so its top
 * is layoutTop plus targetTop and its left is layoutLeft.
 */
package viewoffset;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OffsetHelperTest {

    @Test
    public void readsShortsFromLayoutLeftBelowTargetTop() {
        final OffsetHelper helper = new OffsetHelper();
        helper.target = ByteBuffer.wrap(new byte[] {9, 9, 0, 7, 1, 2});
        helper.layoutLeft = 2;
        helper.targetTop = 2;
        // Offset 0 is below targetTop 2 and yields 7 from the short at index layoutLeft; offset 2
        // is not below it and yields 0.
        assertEquals(7, helper.readShortAt(0));
        assertEquals(0, helper.readShortAt(2));
    }

    @Test
    public void movesViewBackToLayoutPositionPlusTargetTop() {
        final View view = new View(RuntimeEnvironment.getApplication());
        // The view starts at left 9 and top 14, so reaching top 10 + 3 = 13 and left 5 means a
        // move of -1 vertically and -4 horizontally.
        view.layout(9, 14, 19, 24);
        final OffsetHelper helper = new OffsetHelper();
        helper.target = view;
        helper.layoutTop = 10;
        helper.layoutLeft = 5;
        helper.targetTop = 3;
        helper.applyOffsets();
        assertEquals(13, view.getTop());
        assertEquals(5, view.getLeft());
    }
}
