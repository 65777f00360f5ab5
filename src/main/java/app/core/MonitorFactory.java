/*
 * Supplies Monitor for the component: get() forwards the stored module to the static proxy, which
 * returns a new Monitor from provideMonitor after zk0.b_2.e.
 */
package app.core;

import cn0.a_2;
import monitor.Monitor;

public final class MonitorFactory implements a_2<Monitor> {
  private final AppModule module;

  public MonitorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Monitor get() {
    return proxyProvideMonitor(module);
  }

  public static MonitorFactory create(AppModule module) {
    return new MonitorFactory(module);
  }

  public static Monitor proxyProvideMonitor(AppModule instance) {
    return zk0.b_2.e(instance.provideMonitor());
  }
}
