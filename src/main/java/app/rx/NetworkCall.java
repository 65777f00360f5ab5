package app.rx;

/** An observer of one API call's result, under the name this package's importers use. */
public interface NetworkCall<T> extends rx.NetworkCall<T> {
}
