/*
 * KtvOnePageView with added hideLoading and onRetry calls.
 */
package app.ktv.view;

public interface RoomView extends KtvOnePageView {

    void hideLoading();

    void onRetry();
}
