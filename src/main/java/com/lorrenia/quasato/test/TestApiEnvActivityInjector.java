package com.lorrenia.quasato.test;

/** Sets the objects the app component provides on a TestApiEnvActivity. */
public final class TestApiEnvActivityInjector {
  private TestApiEnvActivityInjector() {
  }

  public static void injectApiClient(TestApiEnvActivity instance, app.api.ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectCommonConfig(TestApiEnvActivity instance, com.lorrenia.quasato.common.CommonConfig commonConfig) {
    instance.commonConfig = commonConfig;
  }
}
