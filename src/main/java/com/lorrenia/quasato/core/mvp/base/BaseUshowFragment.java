/*
 * Deprecated fragment base that starts the getTracker view on each onStart while autoStart is
 * true. The default getTracker returns null, so nothing starts.
 */
package com.lorrenia.quasato.core.mvp.base;

import contract.BaseView;

@Deprecated
public class BaseUshowFragment extends BaseFragment {

    protected boolean autoStart = true;

    public BaseView getTracker() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (autoStart && getTracker() != null) {
            getTracker().start();
        }
    }
}
