// Stand-in for the video SDK's effect callback (the SDK's renderer is native code, not rebuilt): handed
// over with an effect's path; the stand-in editor keeps it.
package effect;

public interface EffectCallback {
}
