package mvp;

/** A part that starts and stops with its screen, as the search page's suggestion presenter does. */
public interface BaseView {

    void start();

    void stop();
}
