package tracking;

/**
 * {@link page.PageNameProvider} (a screen naming itself and where it was opened from) under the name the family
 * square's rows import them by; declared here so its names read as properties too (sourceName).
 */
public interface PageNameProvider extends page.PageNameProvider {
    @Override
    String getCurrentPageName();

    @Override
    String getSourceName();
}
