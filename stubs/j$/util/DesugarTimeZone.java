// Stand-in for Android's core library desugaring runtime (desugar_jdk_libs, not on Maven Central):
// the developer ffmpeg page calls it where the JDK's TimeZone does the same job.
package j$.util;

import java.util.TimeZone;

public final class DesugarTimeZone {
    private DesugarTimeZone() {
    }

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
