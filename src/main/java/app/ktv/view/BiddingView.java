/*
 * Declares the calls a bidding screen implements, on top of BaseView.
 */
package app.ktv.view;

import com.lorrenia.quasato.online.bean.BiddingBean;

import app.mvp.BaseView;

public interface BiddingView extends BaseView {
    void onBidStart();

    void showBidding(BiddingBean data);
}
