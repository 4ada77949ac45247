/*
 * Generic single-method callback that receives one parsed activity result of type O.
 */
package app.result;

public interface ResultCallback<O> {

    void onActivityResult(O result);
}
