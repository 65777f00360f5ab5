/*
 * Manages the anchor's voice effects. It turns a stored effect choice into an AudioEffects type
 * and parameter object and applies them to a LiveMainStreamer. Reverb, room size, effect id and
 * three volume slots are saved through SMRecordDataUtils. Reverb and room size are stored as ints
 * and divided by 100 before use, so a stored 40 becomes 0.4. Most setters still save the value
 * when the streamer is null; only the engine call is skipped. Tone shift and the on/off state are
 * kept only in this instance.
 */
package com.lorrenia.livelib.room.logic.anchor

import com.jalbetec.user.LiveMainStreamer
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.audio.parms.effect.AECustomParam
import com.lorrenia.quasato.audio.parms.effect.AEImParam
import com.lorrenia.quasato.audio.parms.effect.AEParam
import com.lorrenia.quasato.online.bean.LiveEffectParam
import com.lorrenia.quasato.user.UserManager

/**
 * 麦灵管理 逻辑
 */

class LiveAnchorAudioLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {

    companion object {

    }

    /**
     * Holds the tone-shift parameter. setPitch changes it in place and getToneShift2 reads it
     * back.
     */
    private val liveEffectParam = LiveEffectParam()

    /**
     * Built on the first access from resolveEffectParam; after that, the same object is returned
     * each time.
     */
    private val customParamLazy = lazy {
        createCustomParam()
    }

    private val effectParamLazy = lazy {
        createEffectParam()
    }

    /**
     * resolveEffectParam overwrites this shared object on every custom resolve, so each caller
     * gets the same instance back.
     */
    private val customParam: AECustomParam by customParamLazy

    private val effectParam: AEParam by effectParamLazy

    //开启变声
    private var effectOn:Boolean = false

    private fun createCustomParam(): AECustomParam {
        return AECustomParam()
    }

    private fun createEffectParam():AEParam {
        return AEParam()
    }

    /**
     * Builds a fresh parameter object from the saved values. Example: reverb 30 and room size 75
     * become wet 0.3 and size 0.75, applied under the audio type of the CUSTOM_EFFECT_ID bean.
     */
    private fun applyReverb(liveMainStreamer: LiveMainStreamer?) {
        val curCustomReverbValue: Int = SMRecordDataUtils.getInstance().getCustomReverb()
        val curCustomRoomSizeValue: Int = SMRecordDataUtils.getInstance().getCustomRoomsize()
        val customParam = AECustomParam()
        customParam.setReverbWet(curCustomReverbValue.toFloat() / 100)
        customParam.setRoomSize(curCustomRoomSizeValue.toFloat() / 100)
        liveMainStreamer?.setAudioEffect(
            AudioEffectManager.getInstance().getEffectBean(AudioEffectManager.CUSTOM_EFFECT_ID)
                .getAudioType(), customParam
        )
    }

    /**
     * The first matching branch wins: a custom type, then no effect, then parameters known to
     * AudioEffectManager, then the bean's own parameter. If none match, the result is null.
     */
    fun resolveEffectParam(audioEffect: SMAudioEffectBean): AEParam? {
        var param: AEParam? = null
        // This is a reference comparison, not equals.
        if (audioEffect.audioType === AudioEffects.CUSTOM) {
            customParam.setReverbWet(SMRecordDataUtils.getInstance().customReverb / 100.0f)
            customParam.roomSize = SMRecordDataUtils.getInstance().customRoomsize / 100.0f
            param = customParam
        } else if (audioEffect.isNoEffect) {
            param = effectParam
        } else if (AudioEffectManager.getInstance().hasEffectParams(audioEffect)) {
            // A new AEImParam is created on each call, unlike the shared custom and default
            // objects.
            param = AEImParam()
            param.params = AudioEffectManager.getInstance().getEffectParams(audioEffect)
        } else if (audioEffect.parameter != null) {
            param = audioEffect.parameter.aeCustomDFReverbParam
        }
        return param
    }
    fun getToneShift2():Int{
        return liveEffectParam.toneShiftParam.toneShift
    }

    /**
     * Falls back to the DEFAULT_EFFECT_ID bean when the saved effect cannot be used.
     */
    fun resolveAudioEffect(): SMAudioEffectBean {
        val smAudioEffectBean: SMAudioEffectBean =
            AudioEffectManager.getInstance().getEffectBean(SMRecordDataUtils.getInstance().liveAudioEffect)
        val canUseEffect = when (smAudioEffectBean.effectId) {
            AudioEffectManager.EFFECT_NONE_ID -> false
            else -> UserManager.instance.isVipUser || smAudioEffectBean.priceBean?.effectBlock != true
                    && AudioEffectManager.getInstance().isEffectUnlocked(smAudioEffectBean.effectId)
        }
        return if (canUseEffect) smAudioEffectBean else AudioEffectManager.getInstance()
            .getEffectBean(AudioEffectManager.DEFAULT_EFFECT_ID)
    }

    fun getCustomParamValue():Int{
        val customParamValue = SMRecordDataUtils.getInstance().getLiveVolumePrefix(3)
        // A negative saved value means "unset" and maps to 50; slots 1 and 2 below use the same
        // rule.
        return if (customParamValue<0){ 50 } else customParamValue
    }

    //获取音量
    fun getVolumeLevel1():Int{
        val level = SMRecordDataUtils.getInstance().getLiveVolumePrefix(1)
        return if (level<0) 50 else level
    }

    fun getVolumeLevel2():Int{
        val level = SMRecordDataUtils.getInstance().getLiveVolumePrefix(2)
        return if (level<0) 50 else level
    }




    fun setPitch(pitch:Int,liveMainStreamer: LiveMainStreamer?){
        val jsShiftParamsRef = liveEffectParam.toneShiftParam
        jsShiftParamsRef.toneShift = pitch
        liveMainStreamer?.setAudioEffect(AudioEffects.TONESHIFT, jsShiftParamsRef)
    }

    fun adjustReverb(type:Int,progress: Int,liveMainStreamer: LiveMainStreamer?){
        // Only acts while the saved effect string is "CUSTOM"; otherwise nothing is saved or
        // applied.
        if ("CUSTOM" != SMRecordDataUtils.getInstance().getLiveAudioEffect()) {
            return
        }
        getLogTag()
        // Type 0 saves reverb and type 1 saves room size; any other type saves nothing but still
        // reapplies the saved reverb.
        when (type) {
            0 -> {
               SMRecordDataUtils.getInstance().setCustomReverb(progress)
            }
            1 -> {
                SMRecordDataUtils.getInstance().setCustomRoomsize(progress)
            }
        }
        applyReverb(liveMainStreamer)
    }

    /**
     * The custom effect is built from the saved reverb values; other effects use
     * resolveEffectParam. The effect id is saved in both cases.
     */
    fun applyEffect(effect:SMAudioEffectBean,liveMainStreamer: LiveMainStreamer?){
        when (effect.effectId) {
            AudioEffectManager.CUSTOM_EFFECT_ID -> {
                applyReverb(liveMainStreamer)
            }
            else -> {
                liveMainStreamer?.setAudioEffect(effect.audioType,resolveEffectParam(effect))
            }
        }
        SMRecordDataUtils.getInstance().setLiveAudioEffect(effect.effectId)
    }

    fun setEffectOpen(isOpen: Boolean,liveMainStreamer: LiveMainStreamer?){
        this.effectOn = isOpen
        // On applies the saved slot-3 value (50 if unset); off sends 0. The saved value is not
        // changed, so turning it on again restores it.
        if (effectOn){
            val customParamValue = getCustomParamValue()
            liveMainStreamer?.setVolume3(customParamValue)
        }else{
            liveMainStreamer?.setVolume3(0)
        }
    }

    val isEffectOn:Boolean
        get() = this.effectOn

    /**
     * Types outside 1..3 are ignored. Otherwise the value goes to the matching streamer volume and
     * is then saved under the same slot.
     */
    fun setVolume(type:Int,volume:Int,liveMainStreamer: LiveMainStreamer?){
        when(type){
            1->{
                liveMainStreamer?.setVolume1(volume)
                SMRecordDataUtils.getInstance().setLiveVolumePrefix(1, volume)
            }
            2->{
                liveMainStreamer?.setVolume2(volume)
                SMRecordDataUtils.getInstance().setLiveVolumePrefix(2, volume)
            }
            3->{
                liveMainStreamer?.setVolume3(volume)
                SMRecordDataUtils.getInstance().setLiveVolumePrefix(3, volume)
            }

        }
    }

}
