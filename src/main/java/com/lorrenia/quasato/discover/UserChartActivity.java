/*
 * The activity's two package-private fields are left for UserChartActivityInjector to set.
 * onCreate asks the application component to fill them right after super.onCreate, so they are
 * null before then.
 */
package com.lorrenia.quasato.discover;

/** The screen that the app component fills (see AppComponent.injectUserChartActivity). */
public class UserChartActivity extends androidx.appcompat.app.AppCompatActivity {
  config.ConfigManager configManager;
  com.lorrenia.quasato.common.CommonConfig commonConfig;

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app.core.MelodiApplication.getApplicationComponent().injectUserChartActivity(this);
  }
}
