/*
 * Holds the application Context and builds each dependency that the component's factories ask for.
 * ApiClient, RecommendArtistManager and AnalyticsTracker are built from, or looked up with, that
 * Context, while AccountService, Monitor, CommonConfig and ConfigManager do not use it.
 */
package app.core;

import android.content.Context;

import account.AccountService;
import account.AccountServiceImpl;
import app.api.ApiClient;
import app.analytics.AnalyticsTracker;
import config.ConfigManager;
import monitor.Monitor;

import com.lorrenia.quasato.manager.RecommendArtistManager;

public final class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    com.lorrenia.quasato.common.CommonConfig provideCommonConfig() {
        return com.lorrenia.quasato.common.CommonConfig.getInstance();
    }

    Context provideContext() {
        return context;
    }

    /**
     * Makes a new ApiClient on every call, so this method by itself does not share one instance.
     */
    ApiClient provideApiClient() {
        return new ApiClient(context);
    }

    public RecommendArtistManager provideManager() {
        return new RecommendArtistManager(context);
    }

    /**
     * Each call builds a fresh AccountServiceImpl over its own new AccountRemote.
     */
    public AccountService provideAccountService() {
        return new AccountServiceImpl(new remote.AccountRemote());
    }

    public AnalyticsTracker provideFileManager() {
        return AnalyticsTracker.getInstance(context);
    }

    public ConfigManager provideConfigManager() {
        return ConfigManager.getInstance();
    }

    public Monitor provideMonitor() {
        return new Monitor();
    }
}
