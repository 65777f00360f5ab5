package logging;

/**
 * A page that names itself and the page it was opened from, for the events logged on it.
 */
public interface LogParams {
    String getPageName();

    String getSourceName();

    /** The source under the name the room view models read it by. */
    default String getLogSource() {
        return getSourceName();
    }

    /** The page under the name the room view models read it by. */
    default String getLogPage() {
        return getPageName();
    }
}
