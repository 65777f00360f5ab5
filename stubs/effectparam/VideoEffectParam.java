// Stand-in for the video SDK's video effect parameters (the SDK's renderer is native code, not
// rebuilt): set on the editor; the stand-in editor keeps them.
package effectparam;

public interface VideoEffectParam {
}
