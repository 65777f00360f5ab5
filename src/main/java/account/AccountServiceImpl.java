package account;

import remote.AccountRemote;

/** AccountService over the account server's remote calls. */
public class AccountServiceImpl implements AccountService {
    private final AccountRemote remote;

    public AccountServiceImpl(AccountRemote remote) {
        this.remote = remote;
    }
}
