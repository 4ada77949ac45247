/*
 * Listens to an EditText's text changes to keep its emoji rendered through EmojiCompat. Once the
 * font has loaded, each change is processed only over the inserted range. Before that, a single
 * init callback is created on first need and registered; when loading succeeds, it reprocesses the
 * whole text through processOnEnable.
 */
package emoji;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Replaces emoji in changed text with EmojiCompat's spans. While EmojiCompat is still loading it
 * registers initCallback, which processes the whole text once loading ends.
 */
public final class EmojiWatcher implements TextWatcher {
    public final EditText editText;
    public boolean enabled = true;
    public EmojiCompat.InitCallback initCallback;

    public EmojiWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {
        // Only a Spannable can carry the emoji spans, and EmojiCompat.get throws when nothing is
        // configured, so either case returns early.
        if (!enabled || !EmojiCompat.isConfigured() || !(s instanceof Spannable)) {
            return;
        }
        final EmojiCompat emojiCompat = EmojiCompat.get();
        final int state = emojiCompat.getLoadState();
        if (state == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // Only the new text is processed: inserting 2 chars at index 5 processes the range 5
            // to 7.
            emojiCompat.process(s, start, start + after);
        } else if (state == EmojiCompat.LOAD_STATE_LOADING || state == EmojiCompat.LOAD_STATE_DEFAULT) {
            // The callback is created once, and the same instance is registered again on later
            // changes.
            if (initCallback == null) {
                initCallback = new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {
                        // Processing the whole text covers everything typed while the font was
                        // loading.
                        processOnEnable(editText, EmojiCompat.LOAD_STATE_SUCCEEDED);
                    }
                };
            }
            emojiCompat.registerInitCallback(initCallback);
        }
    }

    /**
     * Processes the whole text when EmojiCompat has loaded.
     */
    public static void processOnEnable(EditText editText, int loadState) {
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED && editText != null) {
            EmojiCompat.get().process(editText.getEditableText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
