/*
 * Supplies ConfigManager for the component: get() forwards the stored module to the static proxy,
 * which returns provideConfigManager's value (ConfigManager.getInstance()) after passing it
 * through zk0.b_2.e.
 */
package app.core;

import cn0.a_2;
import config.ConfigManager;

public final class ConfigManagerFactory implements a_2<ConfigManager> {
  private final AppModule module;

  public ConfigManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConfigManager get() {
    return proxyProvideConfigManager(module);
  }

  public static ConfigManagerFactory create(AppModule module) {
    return new ConfigManagerFactory(module);
  }

  public static ConfigManager proxyProvideConfigManager(AppModule instance) {
    return zk0.b_2.e(instance.provideConfigManager());
  }
}
