/*
 * Builds one EmojiWatcher per EditText and keeps it with the EditText in Impl. The constructor
 * registers the watcher as a text change listener, so emoji processing applies to every edit after
 * the delegate is created.
 */
package emoji;

import android.widget.EditText;

/**
 * Adds an EmojiWatcher to an EditText.
 */
public final class EditTextEmojiDelegate {
    public final Impl impl;

    public EditTextEmojiDelegate(EditText editText) {
        impl = new Impl(editText);
        editText.addTextChangedListener(impl.textWatcher);
    }

    public static final class Impl {
        public final EditText editText;
        public final EmojiWatcher textWatcher;

        Impl(EditText editText) {
            this.editText = editText;
            textWatcher = new EmojiWatcher(editText);
        }
    }
}
