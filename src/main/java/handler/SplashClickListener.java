/*
 * Handles a tap on the splash by viewing a link in another activity and then ending the splash.
 */
package handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.startup.SplashFragment;

import java.util.List;

/**
 * Opens the splash's url, else the first of us, and skips the splash.
 */
public class SplashClickListener implements View.OnClickListener {
    private final SplashFragment fragment;
    private final String url;
    private final List<String> us;

    public SplashClickListener(SplashFragment fragment, String url, List<String> us, int source) {
        this.fragment = fragment;
        this.url = url;
        this.us = us;
    }

    @Override
    public void onClick(View v) {
        // An empty or null url falls back to the first entry of us. If us is also empty, this
        // throws IndexOutOfBoundsException before anything starts.
        final String target = !TextUtils.isEmpty(url) ? url : us.get(0);
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        // The splash is skipped only after the view activity has been started.
        fragment.skipSplash();
    }
}
