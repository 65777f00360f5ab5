/*
 * Keeps a static reference to the Application, set when the system constructs it; getApplication
 * returns null before then.
 */
package com.lorrenia.quasato.core.mvp.base;

import android.app.Application;

public class BaseApplication extends Application {
  private static BaseApplication instance;

  public BaseApplication() {
    instance = this;
  }

  public static BaseApplication getApplication() {
    return instance;
  }

}
