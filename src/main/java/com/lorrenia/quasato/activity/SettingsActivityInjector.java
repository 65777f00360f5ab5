/*
 * Static setters, one for each SettingsActivity field, each storing the object passed in directly
 * into that package-private field, which is reachable because both classes share a package.
 */
package com.lorrenia.quasato.activity;

/** Sets the objects the app component provides on a SettingsActivity. */
public final class SettingsActivityInjector {
  private SettingsActivityInjector() {
  }

  public static void injectCommonConfig(SettingsActivity instance, com.lorrenia.quasato.common.CommonConfig commonConfig) {
    instance.commonConfig = commonConfig;
  }

  public static void injectApiClient(SettingsActivity instance, app.api.ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectConfig(SettingsActivity instance, com.lorrenia.quasato.common.CommonConfig config) {
    instance.config = config;
  }
}
