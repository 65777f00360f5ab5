/*
 * Builds the AppComponent from an AppModule and serves its getters and inject methods. A caller
 * gets a Builder, sets the module with appModule(...), and calls build(), which hands that module
 * to AppComponentImpl. The constructor runs initialize, which makes one provider per dependency
 * from the module's factories and keeps each in a field. Each getter then returns its provider's
 * get(), and each inject method passes provider values to the static injector class for one
 * screen, service or view.
 */
package app.core;

import android.content.Context;

import account.AccountService;
import app.api.ApiClient;
import app.analytics.AnalyticsTracker;
import cn0.a_2;
import config.ConfigManager;
import monitor.Monitor;
import mvp.MvpInjector;
import com.lorrenia.quasato.core.mvp.MvpView;

import com.lorrenia.quasato.activity.AboutActivity;
import com.lorrenia.quasato.activity.ClearRecordingCacheActivity;
import com.lorrenia.quasato.activity.ClearRecordingCacheActivityInjector;
import com.lorrenia.quasato.activity.SettingsActivity;
import com.lorrenia.quasato.activity.SettingsActivityInjector;
import com.lorrenia.quasato.activity.SingSongDetailActivity;
import com.lorrenia.quasato.common.CommonConfig;
import com.lorrenia.quasato.discover.DiscoverFragment;
import com.lorrenia.quasato.discover.DiscoverFragmentInjector;
import com.lorrenia.quasato.discover.UserChartActivity;
import com.lorrenia.quasato.discover.UserChartActivityInjector;
import com.lorrenia.quasato.manager.RecommendArtistManager;
import com.lorrenia.quasato.profile.OverviewFragment;
import com.lorrenia.quasato.profile.OverviewFragmentInjector;
import com.lorrenia.quasato.profile.ProfileActivity;
import com.lorrenia.quasato.profile.UserFragment;
import com.lorrenia.quasato.publish.upload.BackgroundService;
import com.lorrenia.quasato.publish.upload.BackgroundServiceInjector;
import com.lorrenia.quasato.test.TestApiEnvActivity;
import com.lorrenia.quasato.test.TestApiEnvActivityInjector;

public final class DaggerAppComponent {

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The module field stays null until appModule(...) stores a value.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * build() reads whatever appModule(...) stored, which is null if that method was never called,
     * and hands it to zk0.b_2.a along with AppModule.class before the component is constructed.
     */
    public AppComponent build() {
      zk0.b_2.a(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }

    /**
     * Stores what zk0.b_2.b returns for the given module and returns this Builder so the calls can
     * be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = zk0.b_2.b(appModule);
      return this;
    }
  }

  /**
   * The component itself; it is private, so callers reach it only as the AppComponent returned by
   * build().
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Provider fields are assigned only in initialize, which the constructor runs, so they are set
     * before any getter or inject method can be called.
     */
    private a_2<Context> contextProvider;

    /**
     * Backs getApiClient, the getHttpClient and apiClient defaults that call it, and the ApiClient
     * passed by the inject methods.
     */
    private a_2<ApiClient> apiClientProvider;

    private a_2<CommonConfig> commonConfigProvider;

    private a_2<ConfigManager> configManagerProvider;

    /**
     * Read only by getMonitor; AppComponent's searchHistoryStore default also reaches it through
     * that getter.
     */
    private a_2<Monitor> monitorProvider;

    private a_2<RecommendArtistManager> managerProvider;

    private a_2<AnalyticsTracker> fileManagerProvider;

    private a_2<AccountService> accountServiceProvider;

    private final AppComponentImpl appComponentImpl = this;

    private AppComponentImpl(AppModule appModule) {

      initialize(appModule);

    }

    // Each factory is wrapped so its instance is created only once.
    private void initialize(final AppModule appModule) {
      // Each create call only stores the module, so no provider depends on another and these eight
      // lines can run in any order.
      this.contextProvider = zk0.a_2.a(ContextFactory.create(appModule));
      this.apiClientProvider = zk0.a_2.a(ApiClientFactory.create(appModule));
      this.commonConfigProvider = zk0.a_2.a(CommonConfigFactory.create(appModule));
      this.configManagerProvider = zk0.a_2.a(ConfigManagerFactory.create(appModule));
      this.monitorProvider = zk0.a_2.a(MonitorFactory.create(appModule));
      this.managerProvider = zk0.a_2.a(ManagerFactory.create(appModule));
      this.fileManagerProvider = zk0.a_2.a(FileManagerFactory.create(appModule));
      this.accountServiceProvider = zk0.a_2.a(AccountServiceFactory.create(appModule));
    }

    /**
     * Each getter returns its provider's get() with no extra work, so what it returns, and whether
     * repeated calls share an instance, is decided by the wrapped provider built in initialize.
     */
    @Override
    public ConfigManager getConfigManager() {
      return configManagerProvider.get();
    }

    @Override
    public Monitor getMonitor() {
      return monitorProvider.get();
    }

    @Override
    public Context getContext() {
      return contextProvider.get();
    }

    @Override
    public ApiClient getApiClient() {
      return apiClientProvider.get();
    }

    @Override
    public CommonConfig getCommonConfig() {
      return commonConfigProvider.get();
    }

    @Override
    public RecommendArtistManager getManager() {
      return managerProvider.get();
    }

    @Override
    public AccountService getAccountService() {
      return accountServiceProvider.get();
    }

    @Override
    public AnalyticsTracker getFileManager() {
      return fileManagerProvider.get();
    }

    @Override
    public void injectProfileActivity(ProfileActivity activity) {
    }

    @Override
    public void injectDiscoverFragment(DiscoverFragment fragment) {
      DiscoverFragmentInjector.injectConfigManager(fragment, configManagerProvider.get());
    }

    @Override
    public void injectDialog(MvpView view) {
      MvpInjector.injectApiClient(view, apiClientProvider.get());
    }

    @Override
    public void injectBackgroundService(BackgroundService service) {
      // BackgroundService receives both the ApiClient and the CommonConfig; each value is read
      // from its provider at the moment of injection.
      BackgroundServiceInjector.injectApiClient(service, apiClientProvider.get());
      BackgroundServiceInjector.injectCommonConfig(service, commonConfigProvider.get());
    }

    @Override
    public void injectTestApiEnvActivity(TestApiEnvActivity activity) {
      TestApiEnvActivityInjector.injectApiClient(activity, apiClientProvider.get());
      TestApiEnvActivityInjector.injectCommonConfig(activity, commonConfigProvider.get());
    }

    @Override
    public void injectSingSongDetailActivity(SingSongDetailActivity activity) {
    }

    @Override
    public void injectUserChartActivity(UserChartActivity activity) {
      UserChartActivityInjector.injectConfigManager(activity, configManagerProvider.get());
      UserChartActivityInjector.injectCommonConfig(activity, commonConfigProvider.get());
    }

    @Override
    public void injectAboutActivity(AboutActivity activity) {
    }

    @Override
    public void injectClearCacheActivity(ClearRecordingCacheActivity activity) {
      ClearRecordingCacheActivityInjector.injectCommonConfig(activity, commonConfigProvider.get());
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
      SettingsActivityInjector.injectCommonConfig(activity, commonConfigProvider.get());
      SettingsActivityInjector.injectApiClient(activity, apiClientProvider.get());
      SettingsActivityInjector.injectConfig(activity, commonConfigProvider.get());
    }

    @Override
    public void injectUserFragment(UserFragment fragment) {
    }

    @Override
    public void injectOverviewFragment(OverviewFragment fragment) {
      OverviewFragmentInjector.injectCommonConfig(fragment, commonConfigProvider.get());
    }
  }
}
