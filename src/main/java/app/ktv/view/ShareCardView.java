/*
 * BaseView extension with attach, detach and init hooks.
 */
package app.ktv.view;

import app.mvp.BaseView;

public interface ShareCardView extends BaseView {
    void onAttach();

    void onDetach();

    void init();
}
