package launcher;

/** A screen that names its page and the source that the plays and searches started on it carry. */
public interface PageSourceProvider {
    String getCurrentPageName();

    String getPageSource();
}
