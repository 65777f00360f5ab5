/*
 * Its three package-private fields are written from outside by SettingsActivityInjector's static
 * setters, and onCreate asks the application component to inject this activity.
 */
package com.lorrenia.quasato.activity;

/** The screen that the app component fills (see AppComponent.injectSettingsActivity). */
public class SettingsActivity extends androidx.appcompat.app.AppCompatActivity {
  com.lorrenia.quasato.common.CommonConfig commonConfig;
  app.api.ApiClient apiClient;
  com.lorrenia.quasato.common.CommonConfig config;

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fields can be used only after this call.
    app.core.MelodiApplication.getApplicationComponent().injectSettingsActivity(this);
  }
}
