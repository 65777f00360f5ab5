/*
 * Hands out ApiClient instances for the component: get() calls the static proxy with the stored
 * module, and the proxy returns provideApiClient's result after passing it through zk0.b_2.e.
 */
package app.core;

import app.api.ApiClient;
import cn0.a_2;

public final class ApiClientFactory implements a_2<ApiClient> {
  private final AppModule module;

  public ApiClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiClient get() {
    return proxyProvideApiClient(module);
  }

  public static ApiClientFactory create(AppModule module) {
    return new ApiClientFactory(module);
  }

  public static ApiClient proxyProvideApiClient(AppModule instance) {
    return zk0.b_2.e(instance.provideApiClient());
  }
}
