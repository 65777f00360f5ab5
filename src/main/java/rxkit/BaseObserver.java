package rxkit;

import network.ResponseCallback;

/** An API call's observer under the name the gift presenters use: the same as ResponseCallback. */
public abstract class BaseObserver<T> extends ResponseCallback<T> {
}
