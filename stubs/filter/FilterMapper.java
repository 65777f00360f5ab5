// Stand-in for the video SDK's filter type mapper (the SDK's renderer is native code, not rebuilt): the
// stand-in editor takes the app's filter types as they are.
package filter;

public final class FilterMapper {
    private FilterMapper() {
    }

    public static int mapFilterType(int filterType) {
        return filterType;
    }
}
