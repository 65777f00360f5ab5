package callback;

/**
 * The answer to one gateway request: the service calls onSuccess with the decoded response, or
 * onFailure with the gateway's code and message. Callbacks write the success under onSuccess or
 * onResult; onSuccess hands on to onResult.
 */
public abstract class CommonResCallback<T> {

    public void onSuccess(T result) {
        onResult(result);
    }

    public void onResult(T result) {
    }

    public void onFailure(int retCode, String msg) {
    }
}
