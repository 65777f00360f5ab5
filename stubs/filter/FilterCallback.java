// Stand-in for the video SDK's filter callback (the SDK's renderer is native code, not rebuilt): handed
// over with a filter change; the stand-in editor keeps it.
package filter;

public interface FilterCallback {
}
