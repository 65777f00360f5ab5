package com.lorrenia.live.module.effect

import com.bumptech.glide.Glide
import com.lorrenia.live.model.response.EffectInfoResponse
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.user.model.EffectModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The decorations users wear (bubbles, name highlights, barrages, cards, noble badges), by id, as
 * the effect list on the API gives them. The list is asked for on the first look-up; until it has
 * come, a look-up finds nothing and the row keeps its plain style.
 */
object EffectManager {
    const val API = "/api/v17/android/{flavor}/{language}/phone/{density}/effects"

    private val scope = MainScope()
    private val effects = HashMap<String, EffectModel>()
    private val bubbles = HashSet<String>()
    private var requested = false

    /** The decoration with this id, or null when it is unknown (or the list has not come yet). */
    fun getEffectModel(id: String?): EffectModel? {
        if (!requested) refresh()
        if (id.isNullOrEmpty()) return null
        return synchronized(effects) { effects[id] }
    }

    /** The chat bubble with this id, or null when no bubble has it. */
    fun findBubbleEffect(id: String?): EffectModel? =
        getEffectModel(id)?.takeIf { synchronized(effects) { it.id in bubbles } }

    fun findEffect(id: String?): EffectModel? = getEffectModel(id)

    fun getEffect(id: String?): EffectModel? = getEffectModel(id)

    /** The manager, as the live user card asks for it. */
    @JvmStatic
    fun instance(): EffectManager = this

    /** A decoration the signed-in user has put on, by its privilege id. */
    class WornEffect(var privilegeId: String)

    /** The chat bubble the signed-in user has put on, or null. */
    var wornBubble: WornEffect? = null

    /** The barrage the signed-in user has put on, or null. */
    var wornBarrage: WornEffect? = null

    fun currentBubbleEffect(): WornEffect? = wornBubble

    fun currentBarrageEffect(): WornEffect? = wornBarrage

    fun findEffectById(id: String?): EffectModel? = getEffectModel(id)

    /**
     * Fetches the effect's image into the image cache (on the caller's thread, an io one), so a row
     * can draw it at once; it is then marked loaded.
     */
    fun preloadEffect(effect: EffectModel) {
        val url = effect.img
        if (!url.isNullOrEmpty()) {
            try {
                Glide.with(App.getAppContext()).downloadOnly().load(url).submit().get()
            } catch (e: Exception) {
                return
            }
        }
        effect.isResLoaded = true
    }

    fun loadEffect(effect: EffectModel) = preloadEffect(effect)

    /** Readies the users' effects for a live room: the effect list is asked for. */
    @JvmStatic
    fun prepare() = refresh()

    /** Asks the API for the effect list again and keeps every effect of each kind by its id. */
    fun refresh() {
        requested = true
        val request = object : SimpleBaseRequest() {}.apply { url { API } }
        scope.launch {
            try {
                val repo = object : SimpleRepo<EffectInfoResponse>() {}
                repo.req = request
                val data = repo.execute().data ?: return@launch
                val all = listOfNotNull(data.bubble, data.card, data.barrage, data.name_high, data.noble).flatten()
                synchronized(effects) {
                    all.forEach { effect -> effect.id?.let { effects[it] = effect } }
                    data.bubble?.forEach { effect -> effect.id?.let { bubbles.add(it) } }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // no list this time: the rows keep their plain styles until refresh() is asked again
            }
        }
    }
}
