package app.mvp;

/** A search list's presenter: start and stop with its screen, search a keyword, load the next page. */
public interface BasePresenter {

    void start();

    void stop();

    void search(String keyword);

    void loadMore();
}
