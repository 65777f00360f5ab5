// Stand-in for the video SDK's effect mode (the SDK's renderer is native code, not rebuilt): handed to
// the editor with its mode; the stand-in editor keeps it.
package effect;

public enum EffectMode {
}
