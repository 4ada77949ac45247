/*
 * Hosts the app's start flow and routes its activity results. onCreate registers a config listener
 * with App, which calls it on the main thread once the config arrives. The listener may add the
 * guide fragment under the content view, and then always shows the splash fragment over it, tagged
 * "splash". Results from startActivityForResult go to the inner Registry first, which maps string
 * keys to request codes and lifecycle observers; only results it does not take reach the
 * framework. launch reads the key's request code from keyToCode, so a key needs an entry there
 * before it is launched.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.result.EmojiEditSupport;
import app.result.RegistryLifecycleObserver;
import app.result.RegistryOwner;
import app.result.ResultRegistry;
import app.startup.GuideFragment;
import app.startup.SplashFragment;

import com.lt.app.ActivityResultHandler;
import com.lt.app.App;

import launcher.IntentContract;

/**
 * The launcher activity: shows the splash over its content once the config arrives, the guide on
 * a first run, and hands activity results to its registry.
 */
public class HostActivity extends FragmentActivity implements RegistryOwner {
    public final Registry registry = new Registry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addConfigListener(config -> {
            final FragmentManager fm = getSupportFragmentManager();
            // The guide shows only when the config's verCode is above the stored "k_guide_ver",
            // which defaults to 0. With verCode 2 and nothing stored, it shows; a guide with
            // verCode 0 never shows.
            if (config.guide != null && config.guide.verCode > App.prefs().getInt("k_guide_ver", 0)) {
                final GuideFragment guide = new GuideFragment();
                guide.showStartButton = true;
                // Tapping start removes only the guide; the splash is a separate fragment.
                guide.startListener = v -> fm.beginTransaction().remove(guide).commit();
                fm.beginTransaction().add(android.R.id.content, guide).commit();
            }
            // The splash is shown after the guide is added, so it covers the guide until it goes.
            final SplashFragment splash = new SplashFragment();
            splash.config = config;
            splash.splashSeconds = config.splashSeconds;
            splash.show(fm, "splash");
        });
    }

    @Override
    public ResultRegistry getRegistry() {
        return registry;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true return from dispatchResult ends handling here; otherwise the framework's
        // onActivityResult gets the result.
        if (!registry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public class Registry extends ResultRegistry {

        /**
         * Like register, but the callback is attached only while the owner is started.
         */
        public EmojiEditSupport register(String key, LifecycleOwner owner, IntentContract contract,
                ActivityResultHandler callback) {
            assignRequestCode(key);
            final Lifecycle lifecycle = owner.getLifecycle();
            final RegistryLifecycleObserver observer =
                    new RegistryLifecycleObserver(this, key, callback, contract);
            lifecycle.addObserver(observer);
            // There is one binding per key. The first register for a key creates it with that
            // owner's lifecycle; later registers of the same key add their observers to it and
            // keep the first lifecycle.
            LifecycleBinding binding = (LifecycleBinding) lifecycleBindings.get(key);
            if (binding == null) {
                binding = new LifecycleBinding(lifecycle);
                lifecycleBindings.put(key, binding);
            }
            binding.observers.add(observer);
            // The returned handle carries this registry in delegate and the key in editText.
            final EmojiEditSupport handle = new EmojiEditSupport();
            handle.delegate = this;
            handle.editText = key;
            return handle;
        }

        public void launch(String key, Intent intent) {
            // The key is marked as launched before the activity starts. The request code from
            // keyToCode is unboxed to an int, so the key must have an entry there.
            launchedKeys.add(key);
            startActivityForResult(intent, (Integer) keyToCode.get(key));
        }
    }
}
