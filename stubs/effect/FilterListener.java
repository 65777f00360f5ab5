// Stand-in for the video SDK's filter listener (the SDK's renderer is native code, not rebuilt): set
// on the editor; the stand-in editor keeps it.
package effect;

public interface FilterListener {
}
