package app.search.home;

/** The search home's presenter: it starts and stops with the hot words and history page. */
public interface SearchHomeContract {

    void start();

    void stop();
}
