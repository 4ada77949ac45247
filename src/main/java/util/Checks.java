/*
 * Null check that returns its argument, so a check can sit inside an expression or assignment.
 */
package util;

public class Checks {
    public static Checks instance;

    public Checks(int size) {
    }

    /**
     * Returns the object, or throws NullPointerException with the message when it is null.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
