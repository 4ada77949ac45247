/*
 * Moves each timer tick onto the main thread, where the countdown's state and view are changed.
 */
package widget;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * One 200 ms tick of a SkipCountdown, handed to the main thread.
 */
public class CountdownTask extends TimerTask {
    private final SkipCountdown countdown;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CountdownTask(SkipCountdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        main.post(() -> {
            // Each tick adds 200 ms: with durationMillis 3000, ticks 1 to 14 update the text and
            // tick 15 finishes.
            countdown.elapsed += 200;
            if (countdown.elapsed >= countdown.durationMillis) {
                countdown.finish();
            } else {
                countdown.update();
            }
        });
    }
}
