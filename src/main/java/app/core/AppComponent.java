package app.core;

import android.content.Context;

import app.api.ApiClient;
import app.analytics.AnalyticsTracker;
import com.lorrenia.quasato.core.mvp.MvpView;

import com.lorrenia.quasato.activity.AboutActivity;
import com.lorrenia.quasato.activity.ClearRecordingCacheActivity;
import com.lorrenia.quasato.activity.SettingsActivity;
import com.lorrenia.quasato.activity.SingSongDetailActivity;
import com.lorrenia.quasato.discover.DiscoverFragment;
import com.lorrenia.quasato.discover.UserChartActivity;
import com.lorrenia.quasato.manager.RecommendArtistManager;
import com.lorrenia.quasato.profile.OverviewFragment;
import com.lorrenia.quasato.profile.ProfileActivity;
import com.lorrenia.quasato.profile.UserFragment;
import com.lorrenia.quasato.publish.upload.BackgroundService;
import com.lorrenia.quasato.test.TestApiEnvActivity;

/**
 * Exposes app-wide objects and fills dependencies into screens and services. Get an instance from
 * DaggerAppComponent.builder() with an AppModule.
 */
public interface AppComponent {

    config.ConfigManager getConfigManager();

    monitor.Monitor getMonitor();

    /** The search history (the Monitor) under the name the search lists use. */
    default monitor.Monitor searchHistoryStore() {
        return getMonitor();
    }

     Context getContext();

    /** The lock screen's manager, under the name the lock screen's service asks for it by. */
    default lockscreen.LockScreenManager getComponent() {
        return lockscreen.LockScreenManager.INSTANCE;
    }

    ApiClient getApiClient();

    /** The same ApiClient, under the name some screens ask for it by. */
    default ApiClient getHttpClient() {
        return getApiClient();
    }

    com.lorrenia.quasato.common.CommonConfig getCommonConfig();

    /** The same ApiClient, under the name the settings pages ask for it by. */
    default ApiClient apiClient() {
        return getApiClient();
    }

    /** The general settings kept on the device. */
    default settings.SettingsService settingsService() {
        return new settings.SettingsService(getContext());
    }

     RecommendArtistManager getManager();

     account.AccountService getAccountService();

     /**
      * Returns the AnalyticsTracker that AppModule.provideFileManager supplies.
      */
     AnalyticsTracker getFileManager();

    /**
     * Each inject method fills the given object from this component's providers. The object is
     * created elsewhere and passed in.
     */
    void injectDiscoverFragment(DiscoverFragment fragment);

    void injectDialog(MvpView view);

    void injectProfileActivity(ProfileActivity activity);

    void injectBackgroundService(BackgroundService service);

    void injectTestApiEnvActivity(TestApiEnvActivity activity);

    void injectSingSongDetailActivity(SingSongDetailActivity activity);

    void injectUserChartActivity(UserChartActivity activity);

    void injectAboutActivity(AboutActivity activity);

    void injectClearCacheActivity(ClearRecordingCacheActivity activity);

    void injectSettingsActivity(SettingsActivity activity);

    void injectUserFragment(UserFragment fragment);

    void injectOverviewFragment(OverviewFragment fragment);
}
