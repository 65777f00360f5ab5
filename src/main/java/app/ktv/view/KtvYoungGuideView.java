/*
 * BaseView extension with start and stop hooks and nothing else.
 */
package app.ktv.view;

import app.mvp.BaseView;

public interface KtvYoungGuideView extends BaseView {
    void onStart();

    void onStop();
}
