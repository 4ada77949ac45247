/*
 * Declares the empty class BaseUtil; it has no fields or methods.
 */
package app.util;

public class BaseUtil {
}
