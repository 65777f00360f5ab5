// Stand-in for the video SDK's effect listener (the SDK's renderer is native code, not rebuilt): told
// of each effect item played.
package effect;

public interface EffectListener<T> {
    void onEffect(T item);
}
