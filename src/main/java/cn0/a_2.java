package cn0;

/** Supplies an instance of T (the dependency-injection provider, under its short name). */
public interface a_2<T> {
    T get();
}
