package remote;

/** The account server's remote calls, which AccountServiceImpl makes. */
public class AccountRemote {
}
