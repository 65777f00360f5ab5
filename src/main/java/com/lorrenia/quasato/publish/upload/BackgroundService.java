package com.lorrenia.quasato.publish.upload;

/** The screen that the app component fills (see AppComponent.injectBackgroundService). */
public class BackgroundService extends android.app.Service {
  app.api.ApiClient apiClient;
  com.lorrenia.quasato.common.CommonConfig commonConfig;

  @Override
  public void onCreate() {
    super.onCreate();
    app.core.MelodiApplication.getApplicationComponent().injectBackgroundService(this);
  }

  @Override
  public android.os.IBinder onBind(android.content.Intent intent) {
    return null;
  }
}
