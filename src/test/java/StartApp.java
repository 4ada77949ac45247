/*
 * Runs the app under Robolectric as a scripted user session. It serves the guide images from a
 * local HTTP server and creates HostActivity. It then walks through the splash, the guide's pages
 * and the start button, printing the state after each step and saving screenshots. The printed
 * lines are the output; nothing is asserted, so the run fails only on an exception.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import activity.HostActivity;

import com.lt.app.ConfigWait;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import kl1688.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -B -q test -Dtest=StartApp): starts the app as a user would, prints what
 * shows at each step and saves screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Plays the app's server: the shipped config names its guide images on 127.0.0.1:18089.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        // Every path under /guide/ answers with a 360×640 PNG. Its colour comes from the path's
        // hash, and the OR sets full alpha, so each page looks different and opaque.
        server.createContext("/guide/", exchange -> {
            final Bitmap image = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            image.eraseColor(0xff000000 | exchange.getRequestURI().getPath().hashCode() * 0x2f6b3d);
            final ByteArrayOutputStream png = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The body is built in full first, so its exact size is sent as the content length.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // setup drives the activity through create, start and resume, so onCreate has registered
        // its config listener.
        final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        ConfigWait.loaded();
        // The splash is looked up by the tag HostActivity shows it under; finding it confirms that
        // the config listener ran.
        final Fragment splash = activity.getSupportFragmentManager().findFragmentByTag("splash");
        System.out.println("config loaded, splash shown: " + (splash != null));
        // The skip control is taken as the first child of the splash's container view.
        final TextView skip = (TextView) ((ViewGroup) splash.requireView().findViewById(R.id.container)).getChildAt(0);
        System.out.println("skip control: " + skip.getText());
        // The splash's root view is its own window, so it is drawn over the decor view to get the
        // combined screen.
        screenshot("splash", screen, splash.requireView().getRootView());
        ConfigWait.run(1200);
        System.out.println("after 1.2 s, skip control: " + skip.getText());
        // The waits add up to the 3.7 s that the messages print, so whether the splash is still
        // added shows whether its time has run out.
        ConfigWait.run(2500);
        System.out.println("after 3.7 s, splash shown: " + splash.isAdded());
        // The guide has no tag; it is found by the content container HostActivity added it to.
        final Fragment guide = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        final ViewPager pager = guide.requireView().findViewById(R.id.viewpager);
        System.out.println("guide shown, pages: " + pager.getAdapter().getCount());
        screenshot("guide", screen);
        // Jumps straight to index 2 without animation; the page view added last is then taken as
        // that third page.
        pager.setCurrentItem(2, false);
        ConfigWait.run(100);
        final View start = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btnStart);
        System.out.println("page 3, start button shown: " + start.isShown());
        screenshot("guide-page3", screen);
        // The start listener set in HostActivity removes the guide, which the next printed line
        // reports.
        start.performClick();
        ConfigWait.run(100);
        System.out.println("start tapped, guide shown: " + guide.isAdded());
        server.stop(0);
    }

    /** Draws the windows, bottom first, into target/screen-NAME.png. */
    private static void screenshot(String name, View... windows) throws Exception {
        // The first window sets the size, and each later window is drawn on top of the earlier
        // ones.
        final Bitmap shot = Bitmap.createBitmap(windows[0].getWidth(), windows[0].getHeight(), Bitmap.Config.ARGB_8888);
        for (View window : windows) {
            window.draw(new Canvas(shot));
        }
        // FileOutputStream does not create directories, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen-" + name + ".png");
    }
}
