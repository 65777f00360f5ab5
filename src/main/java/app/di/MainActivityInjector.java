/*
 * Contract for filling a MainActivity's fields, implemented by MainActivityComponent.
 */
package app.di;

import com.lorrenia.quasato.activity.MainActivity;

public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
