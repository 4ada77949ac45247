/*
 * Drives the splash's skip control, whose view prepare builds and update labels. CountdownTask
 * advances elapsed and calls update or finish, and a tap calls finish directly.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Timer;

/**
 * The splash's skip control: shows its text and the seconds left; a tap, or the end of the time,
 * cancels the timer and runs callback once.
 */
public class SkipCountdown {
    public final Context context;
    public final String text;
    public TextView view;
    public int durationMillis;
    public int elapsed;
    public Timer timer;
    public Runnable callback;
    private boolean finished;

    public SkipCountdown(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void prepare() {
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setPadding(24, 12, 24, 12);
        view.setOnClickListener(v -> finish());
        // update needs the view, so prepare must run before any tick reaches update.
        update();
    }

    public void update() {
        // Seconds are rounded up. Duration 3000 with 1200 elapsed gives (1800 + 999) / 1000 = 2,
        // and 2900 elapsed gives 1; the max keeps an overrun at 0.
        final int secondsLeft = Math.max(0, (durationMillis - elapsed + 999) / 1000);
        // An empty text shows only the number.
        view.setText((TextUtils.isEmpty(text) ? "" : text + " ") + secondsLeft);
    }

    public void finish() {
        // The flag lets a tap and the last tick together run the callback only once; callback must
        // be set by then.
        if (finished) {
            return;
        }
        finished = true;
        if (timer != null) {
            timer.cancel();
        }
        callback.run();
    }
}
