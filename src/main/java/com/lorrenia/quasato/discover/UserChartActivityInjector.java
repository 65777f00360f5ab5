package com.lorrenia.quasato.discover;

/** Sets the objects the app component provides on a UserChartActivity. */
public final class UserChartActivityInjector {
  private UserChartActivityInjector() {
  }

  public static void injectConfigManager(UserChartActivity instance, config.ConfigManager configManager) {
    instance.configManager = configManager;
  }

  public static void injectCommonConfig(UserChartActivity instance, com.lorrenia.quasato.common.CommonConfig commonConfig) {
    instance.commonConfig = commonConfig;
  }
}
