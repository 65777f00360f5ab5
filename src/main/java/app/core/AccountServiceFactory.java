/*
 * Supplies the AccountService that AppModule builds: get() goes through the static proxy, which
 * calls provideAccountService on the held module and returns that value after passing it through
 * zk0.b_2.e.
 */
package app.core;

import account.AccountService;
import cn0.a_2;

public final class AccountServiceFactory implements a_2<AccountService> {
  private final AppModule module;

  public AccountServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AccountService get() {
    return proxyProvideAccountService(module);
  }

  public static AccountServiceFactory create(AppModule module) {
    return new AccountServiceFactory(module);
  }

  public static AccountService proxyProvideAccountService(AppModule instance) {
    return zk0.b_2.e(instance.provideAccountService());
  }
}
