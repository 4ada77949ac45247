/*
 * Passes results through untouched: parseResult wraps the raw code and Intent in a PendingResult
 * and does no parsing.
 */
package launcher;

import android.content.Intent;

import app.result.PendingResult;

import contract.ResultContract;

/**
 * Starts an Intent as it is given; its result is the PendingResult of resultCode and data.
 */
public class IntentContract implements ResultContract<PendingResult> {

    @Override
    public PendingResult parseResult(int resultCode, Intent data) {
        return new PendingResult(resultCode, data);
    }
}
