package app.mvp;

/** The view side of a presenter: the screens' view interfaces extend it. */
public interface BaseView {
}
