package statistics;

import java.util.Map;

/**
 * What a page gives the analytics tracker: its title, where it was opened from, and the extra
 * parameters of its tracked events and of its page events.
 */
public interface StatisticsProvider {
    Map<String, Object> getTrackParams();

    Map<String, Object> getPageParams();

    String getSource();

    String getPageTitle();
}
