package com.lorrenia.quasato.core.mvp.base;

import androidx.fragment.app.Fragment;

public abstract class NestedLifecycleFragment extends Fragment {
    private boolean hasResumed = false;

    public boolean isFirstResume() {
        return !hasResumed;
    }

    /**
     * Called from {@link #onResume()}.
     *
     * @param firstResume Indicates whether to resume for the first time
     */
    public void onPageShown(boolean firstResume) {
    }

    /**
     * Called from {@link #onPause()}.
     */
    public void onPageHidden() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasResumed is set after onPageShown, so overrides see firstResume true exactly once, and
        // isFirstResume is still true during that call.
        onPageShown(!hasResumed);
        hasResumed = true;
    }
}
