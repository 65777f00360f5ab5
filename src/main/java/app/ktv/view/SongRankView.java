/*
 * Declares no methods beyond those inherited from BaseView.
 */
package app.ktv.view;

import app.mvp.BaseView;

public interface SongRankView extends BaseView {
}
