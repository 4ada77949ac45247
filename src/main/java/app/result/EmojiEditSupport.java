/*
 * Connects an EditText to emoji processing: key listeners and input connections are wrapped in
 * emoji-aware wrappers, and an EmojiWatcher reached through EditTextEmojiDelegate is switched on
 * or off from XML attributes or by setEnabled. Handles returned by ResultRegistry.register reuse
 * the class, and their unregister passes the stored key back to the registry.
 */
package app.result;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import emoji.EditTextEmojiDelegate;
import emoji.EmojiInputConnectionWrapper;
import emoji.EmojiKeyListenerWrapper;
import emoji.EmojiWatcher;

import styles.Styleable;

import util.Checks;

/**
 * Emoji support for an EditText. Made with the no-argument constructor it instead
 * holds a registry in {@code delegate} and a key in {@code editText}.
 */
public final class EmojiEditSupport {
    public Object editText;
    public Object delegate;

    public EmojiEditSupport(EditText editText) {
        this.editText = editText;
        delegate = new EditTextEmojiDelegate(editText);
    }

    public boolean isEnabled() {
        return ((EditTextEmojiDelegate) delegate).impl.textWatcher.enabled;
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        // Number key listeners are returned untouched, and an existing wrapper is returned as is
        // so a listener is never wrapped twice. Null stays null.
        return (keyListener instanceof NumberKeyListener) ? keyListener :
                keyListener instanceof EmojiKeyListenerWrapper ? keyListener :
                        keyListener == null ? null : new EmojiKeyListenerWrapper(keyListener);
    }

    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        final Context context = ((EditText) editText).getContext();
        // Index 14 of the styled array decides the emoji flag, which stays true when the attribute
        // is absent. The array is recycled in finally even if reading throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TEXT_VIEW_ATTRS,
                defStyleAttr, 0 /*defStyleRes*/);

        boolean enabled = true;
        try {
            if (a.hasValue(14)) {
                enabled = a.getBoolean(14, true);
            }
        } finally {
            a.recycle();
        }

        setEnabled(enabled);
    }

    public EmojiInputConnectionWrapper wrapInputConnection(InputConnection ic, EditorInfo outAttrs) {
        EditTextEmojiDelegate helper = (EditTextEmojiDelegate) delegate;
        // A null connection stays null and an existing wrapper passes through, so repeated calls
        // never nest wrappers.
        if (ic != null && !(ic instanceof EmojiInputConnectionWrapper)) {
            ic = new EmojiInputConnectionWrapper(helper.impl.editText, ic, outAttrs);
        }
        return (EmojiInputConnectionWrapper) ic;
    }

    public void setEnabled(boolean enabled) {
        EmojiWatcher watcher = ((EditTextEmojiDelegate) delegate).impl.textWatcher;
        // Nothing happens when the flag already matches. Otherwise a registered init callback is
        // removed from EmojiCompat first, and enabling reprocesses the current text with
        // EmojiCompat's present load state.
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                EmojiCompat emojiCompat = EmojiCompat.get();
                Checks.checkNotNull(watcher.initCallback, "initCallback cannot be null");
                emojiCompat.unregisterInitCallback(watcher.initCallback);
            }
            watcher.enabled = enabled;
            if (enabled) {
                EmojiWatcher.processOnEnable(watcher.editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    /**
     * This works only on handles from ResultRegistry.register, where delegate holds the registry
     * and editText holds the key.
     */
    public void unregister() {
        ((ResultRegistry) delegate).unregister((String) editText);
    }

    public EmojiEditSupport() {
    }
}
