package com.lorrenia.quasato.discover;

/** Sets the objects the app component provides on a DiscoverFragment. */
public final class DiscoverFragmentInjector {
  private DiscoverFragmentInjector() {
  }

  public static void injectConfigManager(DiscoverFragment instance, config.ConfigManager configManager) {
    instance.configManager = configManager;
  }
}
