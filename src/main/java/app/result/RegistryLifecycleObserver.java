/*
 * Ties one registered result callback to a lifecycle. While started, the callback and contract sit
 * in the registry's callbacks map so dispatchResult can deliver directly. While stopped, results
 * go into savedResults and are delivered on the next start, and on destroy the key is unregistered
 * completely.
 */
package app.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import activity.HostActivity;

import com.lt.app.ActivityResultHandler;

import launcher.IntentContract;

public final class RegistryLifecycleObserver implements LifecycleEventObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultHandler callback;
    public final IntentContract contract;

    public RegistryLifecycleObserver(HostActivity.Registry registry, String key, ActivityResultHandler callback,
            IntentContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event ev) {
        if (Lifecycle.Event.ON_START.equals(ev)) {
            // Pending results are already parsed and go straight to the callback, while saved ones
            // hold a raw result code and Intent that the contract must parse. Each is removed
            // before delivery so it is delivered once.
            registry.callbacks.put(key, new ResultRegistry.CallbackContractPair(callback, contract));
            if (registry.pendingResults.containsKey(key)) {
                Object pendingResult = registry.pendingResults.get(key);
                registry.pendingResults.remove(key);
                callback.onActivityResult(pendingResult);
            }
            PendingResult pendingResult =
                    (PendingResult) registry.savedResults.getParcelable(key);
            if (pendingResult != null) {
                registry.savedResults.remove(key);
                callback.onActivityResult(contract.parseResult(pendingResult.resultCode, pendingResult.data));
            }
        } else if (Lifecycle.Event.ON_STOP.equals(ev)) {
            registry.callbacks.remove(key);
        } else if (Lifecycle.Event.ON_DESTROY.equals(ev)) {
            registry.unregister(key);
        }
    }
}
