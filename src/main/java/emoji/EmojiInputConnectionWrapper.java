/*
 * Wraps a keyboard's InputConnection for an EditText so that deletions go through EmojiCompat
 * before reaching the wrapped connection.
 */
package emoji;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Lets a deletion from the keyboard remove a whole emoji.
 */
public final class EmojiInputConnectionWrapper extends InputConnectionWrapper {
    private final EditText editText;

    public EmojiInputConnectionWrapper(EditText editText, InputConnection target, EditorInfo outAttrs) {
        // false makes the wrapped target fixed, so setTarget cannot swap it later.
        super(target, false);
        this.editText = editText;
        // EmojiCompat.get throws unless EmojiCompat is configured, hence the check.
        // updateEditorInfo tells the keyboard about EmojiCompat's emoji support.
        if (EmojiCompat.isConfigured()) {
            EmojiCompat.get().updateEditorInfo(outAttrs);
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // EmojiCompat deletes a whole emoji span and returns true when the range touches one;
        // otherwise the plain deletion runs. false means the lengths count chars, while the
        // code-point variant below passes true.
        return EmojiCompat.handleDeleteSurroundingText(this, editText.getEditableText(),
                beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return EmojiCompat.handleDeleteSurroundingText(this, editText.getEditableText(),
                beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
