package network;

import java.util.Collection;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper;
import com.lorrenia.quasato.core.network.model.ErrorMessageBean;

/**
 * Receives one API call's result. A value goes to onSuccess (and onEmpty when it is an empty
 * list); an HTTP error status to onApiError with the server's code and message (the status's without them); any other failure (no
 * network, a bad body) to onNetError. onFinish (or a callback's own onComplete) follows every result or failure. The other names
 * are the forms that callers of other builds override for the same events.
 */
public abstract class ResponseCallback<T> extends app.common.NetworkCall<T> implements Observer<T>, app.rx.NetworkCall<T> {

    private boolean succeeded;

    private boolean failed;

    private boolean ended;

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        onStart();
    }

    /** Asked to try the call again (its screen's retry); nothing by default. */
    public void onRetry() {
    }

    /** The subscription this callback was given, to dispose of with its screen. */
    /** disposable() under the name the chat presenters call. */
    public Disposable autoDispose() {
        return disposable();
    }

    public Disposable disposable() {
        return getDisposable();
    }

    /** Whether the call was cancelled (its subscription disposed of) before it ended. */
    public boolean isCanceled() {
        Disposable d = getDisposable();
        return !ended && d != null && d.isDisposed();
    }

    /** Whether an answer came back (onSuccess ran), for the callbacks that report the result in onFinish. */
    public boolean getHasSucceeded() {
        return succeeded;
    }

    /** getHasSucceeded under the name some callbacks read it by. */
    public boolean getSuccess() {
        return succeeded;
    }

    /** getHasSucceeded under the name the conversation picker reads it by. */
    public boolean isSuccess() {
        return succeeded;
    }

    /** Whether the call failed (an error status or no answer), for the callbacks that report it in onFinish. */
    public boolean isFailed() {
        return failed;
    }

    /** An answer came back, before it is handed to onSuccess; nothing by default. */
    public void onNext() {
    }

    @Override
    public void onNext(T t) {
        succeeded = true;
        onNext();
        if (t instanceof Collection && ((Collection<?>) t).isEmpty()) {
            onEmpty();
        }
        onSuccess(t);
        n(t);
    }

    @Override
    public void onError(Throwable e) {
        failed = true;
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            String message = ((HttpException) e).message();
            ErrorMessageBean.ErrorBean error = null;
            try {
                error = ErrorMapper.serverError((HttpException) e);
            } catch (Exception ignored) {
            }
            if (error != null && error.code != 0) {
                code = error.code;
                if (error.message != null) message = error.message;
            }
            onApiError(code, message);
            onError(code, message);
            onFailure(code, message);
            onFail(code, message);
            k(code, message);
        } else {
            onNetError(e);
            onNetworkError(e);
            onFailure(e);
            onException(e);
            m(e);
        }
        // A failure ends the call too: onComplete, the end that callbacks override (finish() by default).
        ended = true;
        onComplete();
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void finish() {
        // The stream marks its subscription disposed once it ends, which is no cancelling.
        ended = true;
        onFinish();
        onFinished();
        onCompleted();
        l();
    }

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onEmpty() {
    }

    public void onApiError(int code, String message) {
    }

    public void onNetError(Throwable tr) {
    }

    public void onFinish() {
    }

    public void onError(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }

    public void onFail(int code, String message) {
    }

    public void onFailure(Throwable tr) {
    }

    public void onException(Throwable tr) {
    }

    public void onNetworkError(Throwable tr) {
    }

    public void onFinished() {
    }

    public void onCompleted() {
    }

    // The short names one build's callers override: n = onSuccess, k = onApiError,
    // m = onNetError, l = onFinish.
    public void n(T t) {
    }

    public void k(int code, String message) {
    }

    public void m(Throwable tr) {
    }

    public void l() {
    }
}
