package account;

/** The account operations the component hands to the screens that need them. */
public interface AccountService {
}
