package zk0;

/** The null checks of the dependency-injection component. */
public final class b_2 {
    private b_2() {
    }

    /** A module the component's builder needs must have been given. */
    public static <T> void a(T requirement, Class<T> type) {
        if (requirement == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    public static <T> T b(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** A module's provide method may not answer null. */
    public static <T> T e(T instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
