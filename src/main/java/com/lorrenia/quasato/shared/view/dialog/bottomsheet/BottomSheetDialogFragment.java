/*
 * Turns a dialog fragment into a bottom sheet whose dismissal can animate the sheet out before the
 * fragment is removed. dismiss and dismissAllowingStateLoss first try tryHideBottomSheet. When the
 * dialog is a BottomSheetDialog whose behavior is hideable and that dismisses with animation, it
 * drives the sheet to state 5 and lets BottomSheetCallback finish the dismissal. Otherwise both
 * fall through to the normal fragment dismissal. The allowStateLoss field carries the caller's
 * choice across that delay, so the deferred dismissal uses the matching variant.
 */
package com.lorrenia.quasato.shared.view.dialog.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDialogFragment extends AppCompatDialogFragment {
    /**
     * Written by hideBottomSheet before any deferred dismissal and read later by dismissInternal.
     */
    private boolean allowStateLoss;

    /**
     * Returns -1 unless a subclass overrides it; onCreateDialog hands this value to the dialog it
     * builds.
     */
    public int getCustomTheme() {
        return -1;
    }

    @Override
    public void dismiss() {
        if(!tryHideBottomSheet(false)) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if(!tryHideBottomSheet(true)) {
            super.dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(this.getContext(), this.getTheme());
        dialog.I = getCustomTheme();
        return dialog;
    }

    /**
     * Returns true only when it has taken over the dismissal; false means the caller must dismiss
     * the fragment itself.
     */
    private boolean tryHideBottomSheet(boolean allowStateLoss) {
        Dialog dialog = this.getDialog();
        if(dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog)dialog;
            BottomSheetBehavior<FrameLayout> bottomSheetBehavior = bottomSheetDialog.getBehavior();
            if(bottomSheetBehavior.isHideable()) {
                if(bottomSheetDialog.getDismissWithAnimation()) {
                    this.hideBottomSheet(bottomSheetBehavior, allowStateLoss);
                    return true;
                }
            }
        }

        return false;
    }

    private void hideBottomSheet(@NonNull BottomSheetBehavior<?> bottomSheetBehavior, boolean allowStateLoss) {
        this.allowStateLoss = allowStateLoss;
        // A sheet already at state 5 will not change to that state again, so the callback would
        // never fire; dismiss right away instead.
        if(bottomSheetBehavior.getState() == 5) {
            this.dismissInternal();
        } else {
            if (this.getDialog() instanceof BottomSheetDialog) {
                ((BottomSheetDialog)this.getDialog()).removeDefaultCallback();
            }
            // The callback must be added before setState(5), so that reaching state 5 triggers the
            // dismissal.
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetDialogFragment.BottomSheetCallback());
            bottomSheetBehavior.setState(5);
        }
    }

    /**
     * Calls the superclass methods directly, because going through this class's overridden dismiss
     * would re-enter tryHideBottomSheet.
     */
    private void dismissInternal() {
        if (allowStateLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    private class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Every other state the sheet passes through while sliding is ignored.
            if (newState == 5) {
                BottomSheetDialogFragment.this.dismissInternal();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    }
}
