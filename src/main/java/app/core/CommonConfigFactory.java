/*
 * Supplies CommonConfig to the component's providers. get() forwards to the static proxy, which
 * asks the module, and the module returns CommonConfig.getInstance(); the value passes through
 * zk0.b_2.e before it reaches the caller.
 */
package app.core;

import cn0.a_2;

import com.lorrenia.quasato.common.CommonConfig;

public final class CommonConfigFactory implements a_2<CommonConfig> {
  private final AppModule module;

  public CommonConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CommonConfig get() {
    return proxyProvideCommonConfig(module);
  }

  public static CommonConfigFactory create(AppModule module) {
    return new CommonConfigFactory(module);
  }

  public static CommonConfig proxyProvideCommonConfig(AppModule instance) {
    return zk0.b_2.e(instance.provideCommonConfig());
  }
}
