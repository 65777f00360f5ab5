/*
 * Supplies the Context that the AppModule was built with: get() hands the stored module to the
 * static proxy, which returns provideContext's value after zk0.b_2.e.
 */
package app.core;

import android.content.Context;

import cn0.a_2;

public final class ContextFactory implements a_2<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context proxyProvideContext(AppModule instance) {
    return zk0.b_2.e(instance.provideContext());
  }
}
