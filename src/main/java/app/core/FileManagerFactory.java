/*
 * Supplies the AnalyticsTracker that AppModule.provideFileManager looks up with the module's
 * Context; get() and the static proxy both return that value after zk0.b_2.e.
 */
package app.core;

import app.analytics.AnalyticsTracker;
import cn0.a_2;

public final class FileManagerFactory implements a_2<AnalyticsTracker> {
  private final AppModule module;

  public FileManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsTracker get() {
    return proxyProvideFileManager(module);
  }

  public static FileManagerFactory create(AppModule module) {
    return new FileManagerFactory(module);
  }

  public static AnalyticsTracker proxyProvideFileManager(AppModule instance) {
    return zk0.b_2.e(instance.provideFileManager());
  }
}
