package rx;

import io.reactivex.Observer;

/** An observer of one API call's result (network.ResponseCallback is the one written). */
public interface NetworkCall<T> extends Observer<T> {
}
