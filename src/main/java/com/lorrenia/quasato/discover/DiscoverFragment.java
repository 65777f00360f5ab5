package com.lorrenia.quasato.discover;

/** The screen that the app component fills (see AppComponent.injectDiscoverFragment). */
public class DiscoverFragment extends androidx.fragment.app.Fragment {
  config.ConfigManager configManager;

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app.core.MelodiApplication.getApplicationComponent().injectDiscoverFragment(this);
  }
}
