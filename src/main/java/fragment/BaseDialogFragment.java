/*
 * A DialogFragment base that remembers the dialog it creates and the view it receives, so
 * subclasses can reach both after those lifecycle callbacks run.
 */
package fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment that keeps its dialog in mDialog and the view of onCreateView in mView.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * mDialog stays null until onCreateDialog runs, and mView until onViewCreated.
     */
    public Dialog mDialog;
    public View mView;

    /**
     * setStyle takes effect only if called before the dialog is created.
     */
    public void applyTheme(int theme) {
        setStyle(STYLE_NORMAL, theme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return mDialog = super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
    }

    public void closeFragment(boolean animate, boolean allowStateLoss) {
        dismiss();
    }
}
