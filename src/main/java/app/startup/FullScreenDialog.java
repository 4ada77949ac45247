/*
 * Shows a view supplied by the caller as a full-screen dialog on a black background. It locks
 * portrait or landscape, hides the status and navigation bars and keeps the screen on.
 * onCreateView saves the activity's requested orientation and the wrapper's keep-screen-on flag
 * before changing them, and onDismiss writes those saved values back and clears the hiding flags.
 * Callers set portrait and myContent before the view is built, because onCreateView reads them
 * only once.
 */
package app.startup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fragment.BaseDialogFragment;

import kl1688.app.R;

public class FullScreenDialog extends BaseDialogFragment {
    /**
     * Read only in onCreateView: true locks portrait, and false, the default, locks landscape.
     */
    public boolean portrait = false;
    /**
     * Added into the wrapper when the view is built, so it must not already have a parent;
     * ViewGroup.addView throws for a child that is attached elsewhere.
     */
    public View myContent = null;

    /**
     * Holds the wrapper's keep-screen-on flag as it was before being forced on; onDismiss writes
     * it back to the base class's mView.
     */
    public boolean mKeepScreenOn=false;
    /**
     * Dismissing without a saved orientation releases the lock.
     */
    public int mOrientation=ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    @Override
    public void onDismiss(final DialogInterface dialog) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(mOrientation);
        }
        if (mDialog != null) {
            final Window window = mDialog.getWindow();
            if (window != null) {
                // Replacing the whole flag set clears the immersive-sticky, hide-navigation and
                // fullscreen flags that onCreateView set.
                window.getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            }
        }
        if (mView != null) {
            mView.setKeepScreenOn(mKeepScreenOn);
        }
        // The base dismissal runs only after the orientation, the bars and the screen flag are
        // restored.
        super.onDismiss(dialog);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the full-screen style is applied before any view
        // is built.
        applyTheme(R.style.AppTheme_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container != null) {
            container.setBackgroundColor(Color.BLACK);
        }

        final FrameLayout wrapper = new FrameLayout(inflater.getContext());
        wrapper.setBackgroundColor(Color.BLACK);
        wrapper.setFitsSystemWindows(true);
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final View content = this.myContent;
        if (content != null) {
            content.setFitsSystemWindows(true);
            wrapper.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        {
            mKeepScreenOn = wrapper.getKeepScreenOn();
            wrapper.setKeepScreenOn(true);

            final Activity activity = getActivity();
            if (activity != null) {
                mOrientation = activity.getRequestedOrientation();
                activity.setRequestedOrientation(this.portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            if (mDialog != null) {
                final Window window = mDialog.getWindow();
                if (window != null) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }

        return wrapper;
    }
}
