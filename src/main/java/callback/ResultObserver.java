package callback;

import rxkit.BaseObserver;

/**
 * Observes an API call for a ResultListener: the answer goes to onSuccess; an HTTP error to
 * onFailure with its status and message, any other failure with -1 and its message.
 */
public class ResultObserver<T> extends BaseObserver<T> {
    private final ResultListener<T> listener;

    public ResultObserver(ResultListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(T t) {
        listener.onSuccess(t);
    }

    @Override
    public void onApiError(int code, String message) {
        listener.onFailure(code, message);
    }

    @Override
    public void onNetError(Throwable tr) {
        listener.onFailure(-1, tr.getMessage());
    }
}
