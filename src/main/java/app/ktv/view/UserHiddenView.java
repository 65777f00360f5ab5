/*
 * BaseView extension whose only added call is onClose.
 */
package app.ktv.view;

import app.mvp.BaseView;

public interface UserHiddenView extends BaseView {
    void onClose();
}
