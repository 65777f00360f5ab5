/*
 * Caches a provider's answer with double-checked locking. The first get() calls the wrapped
 * provider under this object's lock, stores the answer and drops the delegate. Later calls read
 * the volatile field and take no lock.
 */
package zk0;

/** Wraps a provider so that it creates its instance once and then always answers that instance. */
public final class a_2<T> implements cn0.a_2<T> {
    /**
     * A marker that no provider can answer, so a null answer is still stored and is not asked for
     * again.
     */
    private static final Object UNSET = new Object();

    private volatile cn0.a_2<T> delegate;
    private volatile Object instance = UNSET;

    private a_2(cn0.a_2<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = delegate.get();
                    instance = result;
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    public static <T> cn0.a_2<T> a(cn0.a_2<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException("provider");
        }
        // A provider that already caches is returned as it is, not wrapped twice.
        return delegate instanceof a_2 ? delegate : new a_2<>(delegate);
    }
}
