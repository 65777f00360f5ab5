package rxutils;

/** An observer of one call's result that keeps its subscription (app.common.NetworkCall) under the name this package's importers use. */
public abstract class ResponseObserver<T> extends app.common.NetworkCall<T> {
}
