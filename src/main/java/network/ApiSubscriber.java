package network;

/** An API call's observer under the name many callers use: the same as ResponseCallback. */
public abstract class ApiSubscriber<T> extends ResponseCallback<T> {
}
