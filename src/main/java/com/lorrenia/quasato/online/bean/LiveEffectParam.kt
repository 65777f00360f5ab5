/*
 * Holds audio effect parameter objects, creating each one on first request and returning that same
 * instance on later calls. AudioEffects.CUSTOM gets its own AECustomParam. Every other effect
 * shares one AEParam, so a change made through one non-custom effect is seen by all of them. The
 * tone shift parameter is cached the same way, independently of the effect type.
 */
package com.lorrenia.quasato.online.bean

import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.audio.parms.effect.AECustomParam
import com.lorrenia.quasato.audio.parms.effect.AEParam
import com.lorrenia.quasato.audio.parms.effect.AEToneShiftParam

import java.io.Serializable

class LiveEffectParam : Serializable {

    private var defaultEffectParam: AEParam? = null
    private var customEffectParam: AECustomParam? = null
    private var toneShiftParam: AEToneShiftParam? = null

    // Parameters are created lazily on first access
    fun getEffectParam(audioEffect: AudioEffects): AEParam {
        // Only CUSTOM is tested, so all other enum values fall into the shared default branch.
        return if (audioEffect == AudioEffects.CUSTOM) {
            if (customEffectParam == null) customEffectParam = AECustomParam()
            customEffectParam!!
        } else {
            if (defaultEffectParam == null) defaultEffectParam = AEParam()
            defaultEffectParam!!
        }

    }

    fun getToneShiftParam(): AEToneShiftParam {
        // Created once and reused, so any settings a caller writes persist on this object.
        if (toneShiftParam == null) toneShiftParam = AEToneShiftParam()
        return toneShiftParam!!
    }

}
