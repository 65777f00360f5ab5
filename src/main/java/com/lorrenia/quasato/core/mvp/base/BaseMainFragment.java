package com.lorrenia.quasato.core.mvp.base;

/**
 * The base of the fragments that a main screen hosts as its pages.
 */
public abstract class BaseMainFragment extends BaseFragment {

    /** Called with true when the host switches to this page and with false when it leaves it. */
    public void onPageSelected(boolean selected) {
    }

    /** The name the page is tracked under. */
    public String getTrackingName() {
        return getClassName();
    }

    @Override
    public void onPageShown(boolean firstShown) {
        super.onPageShown(firstShown);
        onPageSelected(true);
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        onPageSelected(false);
    }
}
