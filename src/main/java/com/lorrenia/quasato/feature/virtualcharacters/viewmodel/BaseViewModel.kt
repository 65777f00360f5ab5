package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.feature.virtualcharacters.data.GameVirtualCharacterResourceItem
import com.lorrenia.quasato.feature.virtualcharacters.manager.VirtualCharacterManager

/**
 * The avatar studio's view models: the character's gender and the resources loaded into the engine,
 * with the load's status ([statusLiveData]: status 1 once the resources are handed on).
 */
open class BaseViewModel : com.lorrenia.quasato.core.mvvm.base.BaseViewModel() {

    val statusLiveData = MutableLiveData<ResponseResult<*>>()

    private var gender: Int? = null

    private var loaded: List<GameVirtualCharacterResourceItem>? = null

    open fun getGameId(): String = GAME_ID

    fun getLoadStatus(): MutableLiveData<ResponseResult<*>> = statusLiveData

    fun getResourceCount(): Int? = loaded?.size

    fun setGender(gender: Int?) {
        this.gender = gender
    }

    /** The character's gender, as the studio's link carries it. */
    fun getCurrentStatus(): Int? = gender

    fun loadResources(items: List<GameVirtualCharacterResourceItem>?) {
        loaded = items
        VirtualCharacterManager.downloadResources(getGameId(), items)
        statusLiveData.value = ResponseResult(ResponseStatus(), items)
    }

    /** Loads the resources again (after the engine dropped them). */
    open fun reloadResources() {
        loadResources(loaded)
    }

    /** Shows the loaded resources in the engine's [scene], [height] pixels high. */
    fun refreshResourceItems(scene: String, height: Int) {
        VirtualCharacterManager.showScene(scene, height)
    }

    companion object {
        const val GAME_ID = "virtual_characters"
    }
}
