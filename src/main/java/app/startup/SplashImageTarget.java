/*
 * Receives the splash bitmap from a Glide load and puts it into the ImageView with id top inside
 * the splash root. It then hands control back to the SplashFragment to start the skip countdown.
 */
package app.startup;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kl1688.app.R;

/**
 * Shows the splash's local image in R.id.top, then starts the skip countdown, on failure too.
 */
public class SplashImageTarget extends CustomTarget<Bitmap> {
    private final SplashFragment fragment;
    private final View root;

    public SplashImageTarget(SplashFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        ((ImageView) root.findViewById(R.id.top)).setImageBitmap(resource);
        fragment.showSkipCountdown(root);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failed load still starts the countdown, so the splash ends on time even with no image
        // shown.
        fragment.showSkipCountdown(root);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
