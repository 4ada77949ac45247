/*
 * Drives HostActivity's startup under Robolectric. Each test edits the AppConfig that ConfigWait
 * waits for, then builds a fresh activity that reads it, and checks the splash's countdown and
 * bottom image, the guide's pager of downloaded images, or the full-screen dialog's changes to the
 * window. Timed work moves forward by running the main looper, once through idle() or for a span
 * through ConfigWait.run. The guide test serves its images from a local HTTP server.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import activity.HostActivity;

import com.lt.app.App;
import com.lt.app.ConfigWait;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kl1688.app.R;

import model.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: splash, guide and the full-screen dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The object App hands to its config listeners; tests change its fields before start() so the
     * next activity sees them.
     */
    private AppConfig config;
    private HostActivity activity;

    @Before
    public void loadConfig() throws InterruptedException {
        config = ConfigWait.loaded();
    }

    private FragmentManager start() {
        // Every call builds a new activity and replaces the field, so splash() and later checks
        // always look at the latest one.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        return activity.getSupportFragmentManager();
    }

    private SplashFragment splash() {
        // Gives null once the splash has removed itself, which is how the tests see it close.
        return (SplashFragment) activity.getSupportFragmentManager().findFragmentByTag("splash");
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, such as those posted by a click or a
        // dismiss.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashCountsDownAndClosesWhenTimeIsUpOrOnTap() throws InterruptedException {
        // With no guide and splashSeconds 2, the skip label reads 2, then 1 after about a second,
        // and the splash is gone after about two.
        config.guide = null;
        config.splashSeconds = 2;
        start();
        // The skip label is the first child of the splash's container view.
        final TextView skip = (TextView) ((ViewGroup) splash().mView.findViewById(R.id.container)).getChildAt(0);
        assertEquals("跳过 2", skip.getText().toString());
        ConfigWait.run(1100);
        assertEquals("跳过 1", skip.getText().toString());
        ConfigWait.run(1100);
        assertNull(splash());

        // A second activity checks that tapping the skip label closes the splash without waiting
        // for the countdown.
        start();
        ((ViewGroup) splash().mView.findViewById(R.id.container)).getChildAt(0).performClick();
        idle();
        assertNull(splash());
    }

    @Test
    public void featuresPickTheCropAndTallScreensTheTallImage() {
        // With no feature flags the bottom image is splash_bottom stretched with FIT_XY; with
        // feature 31 on a 360 by 800 dp screen it is splash_bottomx with MATRIX scaling.
        config.features.clear();
        start();
        ImageView bottom = splash().mView.findViewById(R.id.bottom);
        assertEquals(ImageView.ScaleType.FIT_XY, bottom.getScaleType());
        assertEquals(R.drawable.splash_bottom, shadowOf(bottom.getDrawable()).getCreatedFromResId());

        config.features.add(31);
        // Set before start() so the new activity is laid out for the tall screen.
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        start();
        bottom = splash().mView.findViewById(R.id.bottom);
        assertEquals(ImageView.ScaleType.MATRIX, bottom.getScaleType());
        assertEquals(R.drawable.splash_bottomx, shadowOf(bottom.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void guideShowsOnePagePerImageUntilStarted() throws Exception {
        // The app's own splash_bottom.png is served for every path, so each URL yields a valid
        // image.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/splash_bottom.png"));
        // Port 0 lets the system pick a free port, which is read back into base.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Three image URLs give three pages and three tabs; verCode 2 is what k_guide_ver is
        // expected to hold.
        config.guide.imgs = Arrays.asList(base + "1.png", base + "2.png", base + "3.png");
        config.guide.verCode = 2;
        try {
            final FragmentManager fm = start();
            // The guide is the fragment placed in the activity's content container.
            final GuideFragment guide = (GuideFragment) fm.findFragmentById(android.R.id.content);
            final ViewPager pager = guide.requireView().findViewById(R.id.viewpager);
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals(3, ((ViewGroup) guide.requireView().findViewById(R.id.viewpagertab)).getChildCount());
            // About a second for the downloads to finish and post their images back to the main
            // thread.
            ConfigWait.run(1000);
            final View second = pager.getChildAt(1);
            assertNotNull(((ImageView) second.findViewById(R.id.imageView)).getDrawable());
            assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.btnStart).getVisibility());
            assertEquals(View.GONE, second.findViewById(R.id.btnStart).getVisibility());
            // The version is stored while the guide is showing, before the start button is ever
            // pressed.
            assertEquals(2, App.prefs().getInt("k_guide_ver", 0));

            // Jumps to the last page without smooth scrolling, then takes the pager's last child
            // as that page's view.
            pager.setCurrentItem(2, false);
            final View last = pager.getChildAt(pager.getChildCount() - 1);
            assertEquals(View.VISIBLE, last.findViewById(R.id.btnStart).getVisibility());
            assertNotNull(last.findViewById(R.id.btnStart).getAnimation());
            // Pressing start removes the guide, and a fresh activity then adds no guide to the
            // content container.
            last.findViewById(R.id.btnStart).performClick();
            idle();
            assertFalse(fm.getFragments().contains(guide));
            assertNull(start().findFragmentById(android.R.id.content));
        } finally {
            // Stops the server even when an assertion fails, so its port and thread do not outlive
            // the test.
            server.stop(0);
        }
    }

    @Test
    public void fewerThanTwoImagesStartAtOnceWithNoView() {
        // With a single image URL, the guide calls startListener once with a null view as soon as
        // it is added and leaves k_guide_ver at 0.
        config.guide.imgs = Arrays.asList("http://127.0.0.1:1/only.png");
        config.guide.verCode = 0;
        final List<View> started = new ArrayList<>();
        final GuideFragment guide = new GuideFragment();
        guide.startListener = started::add;
        // commitNow adds the guide synchronously, so the listener has already run by the next
        // line.
        start().beginTransaction().add(android.R.id.content, guide).commitNow();
        assertEquals(Arrays.asList((View) null), started);
        assertEquals(0, App.prefs().getInt("k_guide_ver", 0));
    }

    @Test
    public void fullScreenDialogShowsContentAndDismissPutsTheWindowBack() {
        config.guide = null;
        start();
        // SENSOR is set first so the test can see the dialog force landscape and then restore the
        // earlier value.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        final FullScreenDialog dialog = new FullScreenDialog();
        // The dialog wraps myContent in a parent view, found afterwards through getParent.
        dialog.myContent = new View(activity);
        dialog.show(activity.getSupportFragmentManager(), "full");
        idle();
        final ViewGroup wrapper = (ViewGroup) dialog.myContent.getParent();
        assertEquals(Color.BLACK, ((ColorDrawable) wrapper.getBackground()).getColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        final View decor = dialog.mDialog.getWindow().getDecorView();
        // While shown, the window hides the status and navigation bars in sticky immersive mode
        // and the wrapper keeps the screen on; dismissing clears the flags to 0 and turns
        // keep-screen-on off.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
        assertTrue(wrapper.getKeepScreenOn());

        dialog.dismiss();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(0, decor.getSystemUiVisibility());
        assertFalse(wrapper.getKeepScreenOn());
    }
}
