/*
 * Routes activity results to callbacks by string key. assignRequestCode maps each key to a random
 * request code, and dispatchResult turns an incoming code back into a key and either calls the
 * registered callback or parks the raw result in savedResults. register or a
 * RegistryLifecycleObserver later drains what was parked, and unregister clears the maps and
 * lifecycle observers for a key.
 */
package app.result;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import contract.ResultContract;

import rand.RandomHolder;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ResultRegistry {
    /**
     * Maps a key to its CallbackContractPair. RegistryLifecycleObserver removes the entry on
     * ON_STOP, so results arriving while stopped are stored instead of delivered.
     */
    public final transient HashMap callbacks;
    public final HashMap codeToKey;
    public final HashMap keyToCode;
    public final HashMap pendingResults;
    public final Bundle savedResults;
    public final HashMap lifecycleBindings;
    /**
     * Holds keys whose launch awaits a result. dispatchResult calls a callback directly only for
     * keys listed here, and unregister keeps the request code of a listed key.
     */
    public ArrayList<String> launchedKeys;

    public ResultRegistry() {
        this.codeToKey = new HashMap();
        this.keyToCode = new HashMap();
        this.callbacks = new HashMap();
        this.lifecycleBindings = new HashMap();
        this.launchedKeys = new ArrayList();
        this.pendingResults = new HashMap();
        this.savedResults = new Bundle();
    }

    public final boolean dispatchResult(int requestCode, final int resultCode, final Intent data) {
        final String key = (String) codeToKey.get(requestCode);
        if (key == null) {
            return false;
        }

        final CallbackContractPair callbackAndContract = (CallbackContractPair) callbacks.get(key);
        if (callbackAndContract != null) {
            final ResultCallback callback = callbackAndContract.callback;
            // Direct delivery needs both a registered callback and a launch in progress. Otherwise
            // the raw code and Intent are kept in savedResults for the next register or ON_START,
            // replacing any parsed pending result for the key.
            if (launchedKeys.contains(key)) {
                callback.onActivityResult(callbackAndContract.contract.parseResult(resultCode, data));
                launchedKeys.remove(key);
                return true;
            }
        }

        pendingResults.remove(key);
        final PendingResult pendingResult = new PendingResult(resultCode, data);
        savedResults.putParcelable(key, pendingResult);

        return true;
    }

    public final EmojiEditSupport register(final String key, final ResultContract contract, final ResultCallback callback) {
        // Any result that arrived before registration is delivered at once, pending before saved.
        // The returned handle's unregister calls back into this registry with the key.
        assignRequestCode(key);
        callbacks.put(key, new CallbackContractPair(callback, contract));
        if (pendingResults.containsKey(key)) {
            final Object pendingResult = pendingResults.get(key);
            pendingResults.remove(key);
            callback.onActivityResult(pendingResult);
        }

        final PendingResult pendingResult =
                (PendingResult) savedResults.getParcelable(key);
        if (pendingResult != null) {
            savedResults.remove(key);
            callback.onActivityResult(contract.parseResult(pendingResult.resultCode, pendingResult.data));
        }
        EmojiEditSupport launcher = new EmojiEditSupport();
        launcher.delegate = this;
        launcher.editText = key;
        return launcher;
    }

    public final void assignRequestCode(String key) {
        // A key keeps its first code, so calling this again for the same key changes nothing.
        if (keyToCode.get(key) != null) {
            return;
        }

        // request codes start at 65536
        int nextInt = RandomHolder.DEFAULT.getRandom().nextInt(2147418112);
        // Codes fall between 65536 and 2147483647. A draw of 0 gives 65536 and the largest draw,
        // 2147418111, gives Integer.MAX_VALUE, so the sum never overflows. Codes already taken are
        // redrawn.
        while (codeToKey.containsKey(nextInt + 65536)) {
            nextInt = RandomHolder.DEFAULT.getRandom().nextInt(2147418112);
        }

        final int requestCode = nextInt + 65536;
        codeToKey.put(requestCode, key);
        keyToCode.put(key, requestCode);
    }

    public final void unregister(String key) {
        final Integer requestCode;
        // A key whose launch is still in flight keeps its code mapping, so a late result still
        // resolves to the key and is stored rather than rejected.
        if (!launchedKeys.contains(key) && (requestCode = (Integer) keyToCode.remove(key)) != null) {
            codeToKey.remove(requestCode);
        }

        callbacks.remove(key);
        if (pendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry",
                    "Dropping pending result for request " + key + ": " + pendingResults.get(key));
            pendingResults.remove(key);
        }

        if (savedResults.containsKey(key)) {
            Log.w("ActivityResultRegistry",
                    "Dropping pending result for request " + key + ": " +
                            savedResults.getParcelable(key));
            savedResults.remove(key);
        }

        final LifecycleBinding bindings = (LifecycleBinding) lifecycleBindings.get(key);
        if (bindings != null) {
            // Each observer added for the key is detached from its lifecycle before the binding is
            // dropped.
            for (LifecycleEventObserver lifecycleEventObserver : bindings.observers) {
                bindings.lifecycle.removeObserver(lifecycleEventObserver);
            }

            bindings.observers.clear();
            lifecycleBindings.remove(key);
        }
    }

    public static final class CallbackContractPair<O> {
        public final ResultContract contract;
        public final ResultCallback<O> callback;

        public CallbackContractPair(ResultCallback<O> callback, ResultContract contract) {
            this.callback = callback;
            this.contract = contract;
        }
    }

    public static final class LifecycleBinding {
        public final Lifecycle lifecycle;
        public final ArrayList<LifecycleEventObserver> observers;

        public LifecycleBinding(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            this.observers = new ArrayList<>();
        }
    }
}
