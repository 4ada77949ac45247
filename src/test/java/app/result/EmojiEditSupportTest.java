/*
 * Tests EmojiEditSupport against an EmojiCompat whose font never finishes loading on its own. It
 * checks that key listeners and input connections are wrapped only once, and left alone when
 * already wrapped or null. It checks that the emojiCompatEnabled attribute turns support off only
 * when given as false. It also checks that disabling unregisters the watcher's pending init
 * callback, so a later load failure does not reach it.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import emoji.EditTextEmojiDelegate;
import emoji.EmojiInputConnectionWrapper;
import emoji.EmojiKeyListenerWrapper;
import emoji.EmojiWatcher;

import java.util.ArrayList;
import java.util.List;

import kl1688.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiEditSupportTest {
    /** Plays the device's font provider: the font stays loading until the test ends it. */
    private EmojiCompat.MetadataRepoLoaderCallback loading;
    /**
     * JUnit makes a new instance for each test, so each test gets its own EditText and
     * EmojiEditSupport.
     */
    private final EditText editText = new EditText(RuntimeEnvironment.getApplication());
    private final EmojiEditSupport support = new EmojiEditSupport(editText);

    @Before
    public void configureEmojiCompat() {
        // The loader keeps the callback instead of answering, so the load state stays loading
        // until a test calls it. The empty braces make an anonymous subclass, since Config's
        // constructor is protected.
        EmojiCompat.reset(new EmojiCompat.Config(callback -> loading = callback) {
        });
    }

    @Test
    public void wrapsListenersAndConnectionsOnce() {
        final KeyListener wrapped = support.wrapKeyListener(TextKeyListener.getInstance());
        assertTrue(wrapped instanceof EmojiKeyListenerWrapper);
        // An already-wrapped listener comes back as the same object, so wrapping never nests.
        assertSame(wrapped, support.wrapKeyListener(wrapped));
        final KeyListener digits = DigitsKeyListener.getInstance();
        // A DigitsKeyListener is expected back unchanged.
        assertSame(digits, support.wrapKeyListener(digits));
        assertNull(support.wrapKeyListener(null));

        final EmojiInputConnectionWrapper ic =
                support.wrapInputConnection(new BaseInputConnection(editText, true), new EditorInfo());
        assertNotNull(ic);
        assertSame(ic, support.wrapInputConnection(ic, new EditorInfo()));
        assertNull(support.wrapInputConnection(null, new EditorInfo()));
    }

    @Test
    public void attributeDisablesAndItsAbsenceLeavesEnabled() {
        // An empty attribute set must leave support enabled.
        support.applyAttributes(Robolectric.buildAttributeSet().build(), 0);
        assertTrue(support.isEnabled());
        support.applyAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emojiCompatEnabled, "false").build(), 0);
        assertFalse(support.isEnabled());
    }

    @Test
    public void disablingRemovesTheWaitingInitCallback() {
        // Setting text while the font is loading makes the watcher create and register its init
        // callback.
        editText.setText("a\uD83D\uDE00");
        final EmojiWatcher watcher = ((EditTextEmojiDelegate) support.delegate).impl.textWatcher;
        assertNotNull(watcher.initCallback);
        final List<Throwable> failures = new ArrayList<>();
        // The watcher's callback is swapped for one that records failures, and that one is
        // registered. This lets the test tell whether it is still registered when loading fails.
        watcher.initCallback = new EmojiCompat.InitCallback() {
            @Override
            public void onFailed(Throwable throwable) {
                failures.add(throwable);
            }
        };
        EmojiCompat.get().registerInitCallback(watcher.initCallback);

        support.setEnabled(false);
        assertFalse(support.isEnabled());
        // Re-enabling must not register the callback again.
        support.setEnabled(true);
        assertTrue(support.isEnabled());
        loading.onFailed(new Exception("no font"));
        // Init callbacks are posted to the main looper, so idling it delivers the failure before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EmojiCompat.LOAD_STATE_FAILED, EmojiCompat.get().getLoadState());
        // No recorded failure shows that setEnabled(false) unregistered the swapped callback.
        assertTrue(failures.isEmpty());
    }
}
