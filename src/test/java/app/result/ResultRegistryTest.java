/*
 * Checks how a result registry hands activity results to callbacks registered under string keys. A
 * result dispatched when no callback can take it is kept and handed over once the key is
 * registered again or its owner starts. A launched key gets its result at once. Unregistering or
 * destroying the owner drops the key's request code and any kept result. Each test builds a fresh
 * HostActivity whose lifecycle the controller drives, and results collects whatever the callbacks
 * receive.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import activity.HostActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.IntentContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultRegistryTest {
    /**
     * setup() takes the activity through create, start and resume, so the last test can pause,
     * stop and start it again.
     */
    private final ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
    private final HostActivity activity = controller.get();
    private final List<Object> results = new ArrayList<>();

    @Test
    public void savedResultReachesCallbackWhenKeyIsRegisteredAgain() {
        final ResultRegistry registry = activity.getRegistry();
        final EmojiEditSupport handle = registry.register("pick", new IntentContract(), results::add);
        // The key's request code is read back from keyToCode so the test can dispatch to it
        // directly; keyToCode holds its values untyped, hence the cast.
        final int code = (Integer) registry.keyToCode.get("pick");
        assertTrue(code >= 65536);
        final Intent data = new Intent("picked");
        // The code belongs to a registered key, so dispatch returns true, yet the callback is not
        // called: this registration has no lifecycle owner and the key was never launched, so the
        // result is only kept in savedResults.
        assertTrue(registry.dispatchResult(code, 7, data));
        assertTrue(results.isEmpty());

        // Registering the same key again keeps its request code and hands the kept result to the
        // new callback.
        registry.register("pick", new IntentContract(), results::add);
        assertEquals(code, registry.keyToCode.get("pick"));
        assertResult(7, data);
        assertFalse(registry.savedResults.containsKey("pick"));

        // The handle from the first registration still unregisters the key, so the same dispatch
        // is then refused.
        handle.unregister();
        assertFalse(registry.keyToCode.containsKey("pick"));
        assertFalse(registry.dispatchResult(code, 7, data));
    }

    @Test
    public void launchedKeyGetsItsResultAtOnce() {
        // Passing the activity as owner ties the key to its lifecycle; launch records the key in
        // launchedKeys so its result goes straight to the callback, after which the record is
        // cleared.
        activity.registry.register("photo", activity, new IntentContract(), results::add);
        final Intent intent = new Intent("take.photo");
        activity.registry.launch("photo", intent);
        final Intent data = new Intent("photo.taken");
        // Robolectric's shadow returns the result as if the intent started from this activity had
        // finished.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, data);
        assertResult(Activity.RESULT_OK, data);
        assertFalse(activity.registry.launchedKeys.contains("photo"));
    }

    @Test
    public void stopDetachesStartDeliversAndDestroyUnregisters() {
        final HostActivity.Registry registry = activity.registry;
        registry.register("scan", activity, new IntentContract(), results::add);
        controller.pause().stop();
        final int code = (Integer) registry.keyToCode.get("scan");
        // While the owner is stopped the result is accepted but held in savedResults instead of
        // reaching the callback.
        assertTrue(registry.dispatchResult(code, 1, null));
        assertTrue(results.isEmpty());
        assertTrue(registry.savedResults.containsKey("scan"));

        controller.start();
        assertResult(1, null);
        assertFalse(registry.savedResults.containsKey("scan"));
        assertTrue(registry.dispatchResult(code, 1, null));
        // Destroying the owner removes the key's kept result and its code, and drops its lifecycle
        // binding.
        controller.destroy();
        assertFalse(registry.savedResults.containsKey("scan"));
        assertFalse(registry.keyToCode.containsKey("scan"));
        assertTrue(registry.lifecycleBindings.isEmpty());
    }

    /**
     * Expects exactly one delivered PendingResult, carrying the given code and the very same
     * Intent instance.
     */
    private void assertResult(int resultCode, Intent data) {
        assertEquals(1, results.size());
        final PendingResult result = (PendingResult) results.get(0);
        assertEquals(resultCode, result.resultCode);
        assertSame(data, result.data);
    }
}
