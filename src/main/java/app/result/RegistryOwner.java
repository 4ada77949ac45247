/*
 * Gives access to the ResultRegistry that holds a component's result callbacks.
 */
package app.result;

public interface RegistryOwner {

    ResultRegistry getRegistry();
}
