package mvp;

/**
 * A part that starts and stops with its screen, as the search page's suggestion presenter does,
 * or a page that shows its presenter's loading and alerts, as the recharge page does: each
 * overrides what it is.
 */
public interface BaseView {

    default void start() {
    }

    default void stop() {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showAlert(String message) {
    }
}
