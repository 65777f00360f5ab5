package audioeffect;

import com.lorrenia.quasato.audio.SMAudioEffectBean;

/** Told of the audio effect picked in an effect list or tray. */
public interface EffectSelectListener {
    void onEffectSelected(SMAudioEffectBean effect);
}
