package account;

import com.lorrenia.quasato.user.UserManager;

/**
 * The signed-in account as the crash reports and logs name it: the user that
 * com.lorrenia.quasato.user.UserManager holds, "" when no one is signed in.
 */
public final class AccountManager2 {
    private static final AccountManager2 INSTANCE = new AccountManager2();

    private AccountManager2() {
    }

    public static AccountManager2 getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        String id = UserManager.getUserId();
        return id == null ? "" : id;
    }

    public String getUserName() {
        String name = UserManager.getUserName();
        return name == null ? "" : name;
    }
}
