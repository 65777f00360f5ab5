package com.lorrenia.quasato.publish.upload;

/** Sets the objects the app component provides on a BackgroundService. */
public final class BackgroundServiceInjector {
  private BackgroundServiceInjector() {
  }

  public static void injectApiClient(BackgroundService instance, app.api.ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectCommonConfig(BackgroundService instance, com.lorrenia.quasato.common.CommonConfig commonConfig) {
    instance.commonConfig = commonConfig;
  }
}
