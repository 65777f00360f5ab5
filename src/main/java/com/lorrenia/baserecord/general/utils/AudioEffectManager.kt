package com.lorrenia.baserecord.general.utils

import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.SMAudioPriceResult

/**
 * The recording screens' audio effects: which effect is which, by its type name, and the effects'
 * prices as the server last gave them. The catalogue is the engine's built-in default effect and
 * the effects of the server's list (`audio/effects-all`); an effect with a file there is fetched by
 * [AudioEffectDownloader] before it is applied.
 */
class AudioEffectManager private constructor() {

    /** The last price list the server gave, kept for the effect panels to read. */
    var priceResult: SMAudioPriceResult? = null
        private set

    private val defaultEffect = SMAudioEffectBean(0, DEFAULT_EFFECT_TYPE, DEFAULT_EFFECT_TYPE).apply { isBuiltIn = true }

    private val effects = LinkedHashMap<String, SMAudioEffectBean>().apply { put(DEFAULT_EFFECT_TYPE, defaultEffect) }

    private var downloader: AudioEffectDownloader? = null

    fun save(result: SMAudioPriceResult) {
        priceResult = result
        updatePrice(result)
    }

    /** Takes the server's effects into the catalogue: their names, icons, files and prices. */
    fun updatePrice(result: SMAudioPriceResult) {
        priceResult = result
        result.audioEffectList?.forEachIndexed { index, price ->
            val bean = effects.getOrPut(price.effectType) { SMAudioEffectBean(index + 1, price.effectType) }
            bean.name = price.name ?: bean.name
            bean.iconUrl = price.cover
            bean.url = price.effectPath
            bean.isBuiltIn = price.effectPath.isNullOrEmpty()
            bean.priceBean = price
        }
    }

    fun getDefaultEffect(): SMAudioEffectBean = defaultEffect

    /** The effect of that type, or the default one for a type the catalogue doesn't hold. */
    fun getEffectBean(type: String?): SMAudioEffectBean = effects[type] ?: defaultEffect

    /** The effects the panels list; a free scene lists only those it may use free (no price, or free for now). */
    fun getAudioEffectList(freeOnly: Boolean, withSmartEffect: Boolean): List<SMAudioEffectBean> =
        effects.values.filter { bean ->
            val price = bean.priceBean
            !freeOnly || price == null || price.isFreeLimited() || (price.getEffectGold() <= 0 && price.getEffectSilver() <= 0)
        }

    fun isEffectDownloaded(effect: SMAudioEffectBean): Boolean =
        effect.isBuiltIn || AudioEffectDownloader.fileOf(effect)?.exists() == true

    /** A built-in or fetched effect is ready at once; another is fetched first (the callback follows it). */
    fun applyEffect(effect: SMAudioEffectBean, callback: AudioEffectDownloader.DownloadCallback) {
        val file = AudioEffectDownloader.fileOf(effect)
        if (effect.isBuiltIn || file == null || file.exists()) {
            effect.filePath = file?.takeIf { it.exists() }?.path
            callback.onEffectFileReady(effect, effect.filePath ?: "")
            return
        }
        val loader = downloader ?: AudioEffectDownloader().also { downloader = it }
        loader.download(effect, callback)
    }

    /** Drops the price list and the server's effects kept for the last user, so the effect panels ask the server again. */
    fun reload() {
        priceResult = null
        effects.keys.retainAll(setOf(DEFAULT_EFFECT_TYPE))
    }

    /** Stops the fetches under way; their callbacks hear no more. */
    fun release() {
        downloader?.cancel()
        downloader = null
    }

    companion object {
        /** The effect a recording has until the singer picks another. */
        const val DEFAULT_EFFECT_TYPE = "default"
        const val DEFAULT_EFFECT = DEFAULT_EFFECT_TYPE

        /** The plain effect, and the one a low-end device can't run and gets the plain one for. */
        const val BASIC_EFFECT = "basic"
        const val HIGH_END_EFFECT = "high_end"

        /** The guide-voice effect: the panel folds its effect area for it. */
        const val GUIDE_EFFECT = "guide"

        /** The effect a KTV room can't use while the song's stream is pushed. */
        const val STREAM_LIMITED_EFFECT = "stream_limited"

        /** The server's smart effect (the publish page's effect row animates it while it is made). */
        const val EFFECT_TYPE_SMART = "smart"

        private val manager by lazy { AudioEffectManager() }

        @JvmStatic
        fun getInstance(): AudioEffectManager = manager
    }
}
