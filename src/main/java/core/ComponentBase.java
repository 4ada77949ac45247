/*
 * Declares the empty class ComponentBase, with no fields or methods.
 */
package core;

public class ComponentBase {
}
