package app.util.collections;

import java.util.LinkedHashMap;

/** A map of named parameters, kept in the order they were put. */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {
    public ParamMap() {
    }

    public ParamMap(int initialCapacity) {
        super(initialCapacity);
    }
}
