/*
 * BaseView extension that shows one KTVBlockerBean and toggles a loading indicator.
 */
package app.ktv.view;

import com.lorrenia.quasato.ktv.bean.KTVBlockerBean;

import app.mvp.BaseView;

public interface KtvBlockerView extends BaseView {
    void hideLoading();

    void showBlocker(KTVBlockerBean data);

    void showLoading();
}
