package com.lorrenia.quasato.activity;

/** The screen that the app component fills (see AppComponent.injectSingSongDetailActivity). */
public class SingSongDetailActivity extends androidx.appcompat.app.AppCompatActivity {

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app.core.MelodiApplication.getApplicationComponent().injectSingSongDetailActivity(this);
  }
}
