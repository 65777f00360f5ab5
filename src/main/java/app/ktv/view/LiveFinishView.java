/*
 * BaseView extension whose only added calls show and hide a loading indicator.
 */
package app.ktv.view;

import app.mvp.BaseView;

public interface LiveFinishView extends BaseView {
    void hideLoading();

    void showLoading();
}
