/*
 * Shows the splash screen as a full-screen dialog that fades in, then shows a skip countdown that
 * closes it. onCreateView measures the real display's aspect ratio to pick the bottom image,
 * chooses how that image is cropped from the config's features, and ends by calling
 * showSkipCountdown. showSkipCountdown hides waitingView, fades in a SkipCountdown sized from
 * splashSeconds, and starts a timer that drives it. The countdown's callback calls skipSplash,
 * which closes the fragment. config and splashSeconds are read when the view is built, so they
 * must be set before that.
 */
package app.startup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lt.app.views.ImageViewEx;

import fragment.BaseDialogFragment;

import handler.SplashClickListener;

import java.util.List;
import java.util.Timer;

import kl1688.app.R;

import model.AppConfig;
import model.SplashInfo;

import widget.CountdownTask;
import widget.SkipCountdown;

public class SplashFragment extends BaseDialogFragment {

    public boolean smallScreen = false;
    public boolean timerStarted = false;
    public View waitingView;
    /**
     * Countdown length in seconds; showSkipCountdown multiplies it by 1000, so 3 gives 3000 ms,
     * and an unset value gives 0.
     */
    public int splashSeconds;
    /**
     * May be null; the skip view then gets a null sp_skip and the bottom image is stretched.
     */
    public AppConfig config;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window w = dialog.getWindow();
        if(w!=null){
            w.setWindowAnimations(R.style.fade);
        }
        return dialog;
    }

    public void skipSplash() {
        try {
            // Exceptions from closing are caught and printed, so they do not reach the caller,
            // such as the countdown callback.
            closeFragment(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showSkipCountdown(@NonNull final View root) {
        // onCreateView sets waitingView before it calls this method; calling it earlier fails on
        // null.
        waitingView.setVisibility(View.GONE);

        final Animation anim = new AlphaAnimation(.1f, 1f);
        anim.setDuration(800);
        anim.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);

        final SkipCountdown countdown = new SkipCountdown(root.getContext(), config != null ? config.sp_skip : null);
        countdown.durationMillis = splashSeconds * 1000;
        // durationMillis is set before prepare(), and elapsed is reset before the timer starts.
        countdown.prepare();
        countdown.callback = () -> skipSplash();

        final View v = countdown.view;
        v.startAnimation(anim);

        final ViewGroup container = root.findViewById(R.id.container);
        container.addView(v);
        countdown.elapsed = 0;
        // restart the countdown timer, ticking every 200 ms
        final Timer timer = countdown.timer;
        if (timer != null) {
            timer.cancel();
        }
        (countdown.timer = new Timer()).schedule(new CountdownTask(countdown), 200L, 200L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme(R.style.SplashTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getActivity() != null) {
            final Point p = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getRealSize(p);
            int min = Math.min(p.x, p.y);
            int max = Math.max(p.x, p.y);
            // Example: 1080x2340 gives 0.46, which is below 0.52, so smallScreen is true;
            // 1080x1920 gives 0.56, so it is false. The max > 0 check keeps a zero-sized display
            // from counting as small.
            float r = min / ((float) max);
            smallScreen = max > 0 && r < .52;
        }

        final View root = inflater.inflate(R.layout.fragment_splash, container, false);

        waitingView = root.findViewById(R.id.waiting);

        final ImageViewEx imageview = root.findViewById(R.id.bottom);
        imageview.setImageResource(smallScreen ? R.drawable.splash_bottomx : R.drawable.splash_bottom);

        final ViewGroup.LayoutParams lp = imageview.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imageview.setLayoutParams(lp);

        // The first of features 30 to 34 that is present selects crop align 0 to 4 with crop type
        // 1; with none of them, or with no config, the image is stretched with FIT_XY.
        if (config != null && config.hasFeature(30)) {
            imageview.setCropAlign(0);
            imageview.setCropType(1);
        } else if (config != null && config.hasFeature(31)) {
            imageview.setCropAlign(1);
            imageview.setCropType(1);
        } else if (config != null && config.hasFeature(32)) {
            imageview.setCropAlign(2);
            imageview.setCropType(1);
        } else if (config != null && config.hasFeature(33)) {
            imageview.setCropAlign(3);
            imageview.setCropType(1);
        } else if (config != null && config.hasFeature(34)) {
            imageview.setCropAlign(4);
            imageview.setCropType(1);
        } else {
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        final Context context = getContext();
        final String local = null;//local图片
        if (!TextUtils.isEmpty(local) && context != null) {
            Glide
                    .with(root)
                    .asBitmap()
                    .timeout(2500)
                    .load(local)
                    .into(new SplashImageTarget(this, root));
            if (config != null) {
                final SplashInfo splash = config.splash;
                if (splash != null) {
                    final String url = splash.url;
                    final List<String> us = splash.us;
                    // && binds tighter than ||, so the view is clickable with a non-empty url, or
                    // with a us list that is non-null and non-empty.
                    final boolean clickable = !TextUtils.isEmpty(url) || us != null && !us.isEmpty();
                    if (clickable) {
                        root.setOnClickListener(new SplashClickListener(this, url, us, 1));
                    }
                }
            }
            return root;
        }
        // Reached when local is empty.
        showSkipCountdown(root);
        return root;
    }
}
