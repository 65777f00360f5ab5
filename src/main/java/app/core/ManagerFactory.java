/*
 * Supplies RecommendArtistManager for the component: get() hands the stored module to the static
 * proxy. The proxy returns provideManager's value, a new manager built on the module's Context,
 * after passing it through zk0.b_2.e.
 */
package app.core;

import cn0.a_2;

import com.lorrenia.quasato.manager.RecommendArtistManager;

public final class ManagerFactory implements a_2<RecommendArtistManager> {
  private final AppModule module;

  public ManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RecommendArtistManager get() {
    return proxyProvideManager(module);
  }

  public static ManagerFactory create(AppModule module) {
    return new ManagerFactory(module);
  }

  public static RecommendArtistManager proxyProvideManager(AppModule instance) {
    return zk0.b_2.e(instance.provideManager());
  }
}
