package com.lorrenia.quasato.profile;

/** Sets the objects the app component provides on a OverviewFragment. */
public final class OverviewFragmentInjector {
  private OverviewFragmentInjector() {
  }

  public static void injectCommonConfig(OverviewFragment instance, com.lorrenia.quasato.common.CommonConfig commonConfig) {
    instance.commonConfig = commonConfig;
  }
}
