// Stand-in for Android's core library desugaring runtime (desugar_jdk_libs, not on Maven Central):
// the written proto classes call it where the JDK's Collections does the same job.
package j$.util;

import java.util.Collections;
import java.util.Map;

public final class DesugarCollections {
    private DesugarCollections() {
    }

    public static <K, V> Map<K, V> unmodifiableMap(Map<? extends K, ? extends V> map) {
        return Collections.unmodifiableMap(map);
    }
}
