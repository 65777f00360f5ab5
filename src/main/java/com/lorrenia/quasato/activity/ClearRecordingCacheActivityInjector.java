package com.lorrenia.quasato.activity;

/** Sets the objects the app component provides on a ClearRecordingCacheActivity. */
public final class ClearRecordingCacheActivityInjector {
  private ClearRecordingCacheActivityInjector() {
  }

  public static void injectCommonConfig(ClearRecordingCacheActivity instance, com.lorrenia.quasato.common.CommonConfig commonConfig) {
    instance.commonConfig = commonConfig;
  }
}
