package callback;

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observes one API answer: the model on success, the server's status and message on an HTTP
 * error, the failure otherwise; onFinish runs last either way.
 */
public abstract class ApiCallback<T> implements Observer<T> {
    private Disposable disposable;
    private boolean error;

    /** Whether the answer came without an error (read in onFinish). */
    public boolean isNoError() {
        return !error;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public void onSuccess(T response) {
    }

    public void onApiError(int code, String message) {
    }

    public void onRequestError(Throwable tr) {
    }

    public void onFinish() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        error = true;
        if (e instanceof HttpException) {
            String server = ErrorMapper.serverMessage(e);
            onApiError(((HttpException) e).code(), server != null ? server : ((HttpException) e).message());
        } else {
            onRequestError(e);
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
