package widget;

import android.view.View;

/**
 * Runs when the guide's start button is tapped, or at once with a null view when there is no guide.
 */
public interface StartClickListener extends View.OnClickListener {
}
