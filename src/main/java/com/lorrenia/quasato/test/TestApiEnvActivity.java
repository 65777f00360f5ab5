/*
 * A screen with no content view whose two fields the application component fills.
 */
package com.lorrenia.quasato.test;

/** The screen that the app component fills (see AppComponent.injectTestApiEnvActivity). */
public class TestApiEnvActivity extends androidx.appcompat.app.AppCompatActivity {
  app.api.ApiClient apiClient;
  com.lorrenia.quasato.common.CommonConfig commonConfig;

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so both fields stay null until this line.
    app.core.MelodiApplication.getApplicationComponent().injectTestApiEnvActivity(this);
  }
}
