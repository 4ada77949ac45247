/*
 * Checks that simpleNameOf keeps the text after the last dot, the whole string when there is no
 * dot, and nothing after a trailing dot.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClassNamesTest {

    @Test
    public void simpleNameIsThePartAfterTheLastDot() {
        assertEquals("ClassNames", ClassNames.simpleNameOf("app.util.ClassNames"));
        assertEquals("Plain", ClassNames.simpleNameOf("Plain"));
        assertEquals("", ClassNames.simpleNameOf("a."));
    }
}
