/*
 * BaseView extension showing a hint, which may be null, or an error message.
 */
package app.ktv.view;

import androidx.annotation.Nullable;

import app.mvp.BaseView;

public interface ShowHintView extends BaseView {
    void showHint(@Nullable String hint);

    void showError(String message);
}
