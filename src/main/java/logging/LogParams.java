package logging;

/**
 * A page that names itself and the page it was opened from, for the events logged on it.
 */
public interface LogParams {
    String getPageName();

    String getSourceName();
}
