/*
 * Single-method generic interface; IntentContract implements it to give PendingResult values.
 */
package contract;

import android.content.Intent;

/**
 * Turns a raw result code and Intent into the value handed to a callback.
 */
public interface ResultContract<O> {

    O parseResult(int resultCode, Intent data);
}
