package com.lorrenia.quasato.shared.view.dialog.bottomsheet;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Material's bottom sheet dialog as BottomSheetDialogFragment shows it: it keeps the theme that
 * the fragment asks for, and once the fragment takes over hiding the sheet, the sheet's own hide
 * no longer cancels the dialog, so the fragment dismisses it when the sheet is hidden.
 */
public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    /** The theme the fragment asks for (BottomSheetDialogFragment.getCustomTheme), -1 for none. */
    public int I = -1;

    private boolean defaultCallbackRemoved;

    public BottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /** From now on the hidden sheet leaves dismissing to the fragment's own callback. */
    public void removeDefaultCallback() {
        defaultCallbackRemoved = true;
    }

    @Override
    public void cancel() {
        if (defaultCallbackRemoved && getBehavior().getState() == BottomSheetBehavior.STATE_HIDDEN) {
            return;
        }
        super.cancel();
    }
}
