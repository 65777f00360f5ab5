package host;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.rules.ExternalResource;

import server.ApiServer;

/**
 * What the live screens' tests set up alike: a signed-in user of the given id and the API replacement, started fresh
 * before each test and stopped, the user signed out, after it. A test names it as its {@code @Rule}.
 */
public final class SignedIn extends ExternalResource {
    private final String userId;
    private String base;

    public SignedIn(String userId) {
        this.userId = userId;
    }

    /** The API replacement's address, for links a test's answers carry. */
    public String base() {
        return base;
    }

    @Override
    protected void before() {
        UserModel user = new UserModel();
        user.userID = userId;
        UserManager.saveUser(user);
        base = ApiServer.start();
        ApiServer.reset();
    }

    @Override
    protected void after() {
        ApiServer.stop();
        UserManager.logout();
    }
}
