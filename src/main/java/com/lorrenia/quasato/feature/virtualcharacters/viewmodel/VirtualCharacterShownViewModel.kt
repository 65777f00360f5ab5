/*
 * Loads a user's virtual character display data and publishes it through shownResult. It prefers
 * the cached own-user response, then an already held result, and only then a repository request.
 * Once data arrives it sets the gender and starts resource loading from the data's bean list. When
 * no bean list arrives, or the request fails, it posts a MatchGameViewModel event built with true
 * on the event bus instead. resourceItems keeps the last list so that reloadResources can download
 * it again.
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lorrenia.quasato.feature.virtualcharacters.data.GameVirtualCharacterResourceItem
import com.lorrenia.quasato.feature.virtualcharacters.data.VirtualCharactersShownRepository
import com.lorrenia.quasato.feature.virtualcharacters.manager.VirtualCharacterManager

import bus.EventDispatcher

import cache.VirtualCharacterCache

import game.MatchGameViewModel

class VirtualCharacterShownViewModel : BaseViewModel() {

    private val shownResult = MutableLiveData<VirtualCharactersShownRepository.VirtualCharacterShownResp?>()

    private var resourceItems: List<GameVirtualCharacterResourceItem>? = null

    override fun reloadResources() {
        // Reloads only when getResourceCount returns a positive number; a null count is treated as
        // -1, so nothing happens.
        if ((getResourceCount() ?: -1) > 0) {
            VirtualCharacterManager.downloadResources(getGameId(), resourceItems)
            // Right after the download starts, this publishes a load status with progress 1f and
            // no payload.
            getLoadStatus().value = ResponseResult(
                    ResponseStatus(progress = 1f),
                    null
            )
        }
    }

    fun getShownResult() = shownResult

    fun getResourceItems() = resourceItems

    fun loadCurrentData(userId: String?, isMe: Boolean?) {

        // Only the own user (isMe true) reads the cache; false or null moves on to the other
        // branches.
        val shownData = if (isMe == true) VirtualCharacterCache.getMyShownResp() else null

        if (shownData != null) {
            //本地自己人脸信息构建了,那么直接使用缓存数据,而不是远程请求
            shownResult.value = shownData
            setGender(shownData.gender)
            if (isMe == true) VirtualCharacterCache.saveMyShownResp(shownData)
            shownData.mShownBean?.let {
                resourceItems = it
                loadResources(resourceItems)
            } ?: EventDispatcher.getInstance().post(MatchGameViewModel(true))
        } else {

            // For another user, an already held result is reused instead of requested again; a
            // null isMe still goes to the request.
            if (isMe == false && shownResult.value != null) {
                val cacheData = shownResult.value
                shownResult.value = cacheData
                setGender(cacheData?.gender)
                if (isMe == true) VirtualCharacterCache.saveMyShownResp(cacheData)
                cacheData?.mShownBean?.let {
                    resourceItems = it
                    loadResources(resourceItems)
                } ?: EventDispatcher.getInstance().post(MatchGameViewModel(true))
            } else {
                // On failure the event is posted first, then the shown result is cleared to null.
                launch(VirtualCharactersShownRepository(userId), error = {
                    EventDispatcher.getInstance().post(MatchGameViewModel(true))
                    shownResult.value = null
                }, success = {
                    shownResult.value = it
                    setGender(it?.gender)
                    if (isMe == true) VirtualCharacterCache.saveMyShownResp(it)
                    it?.mShownBean?.let {
                        resourceItems = it
                        loadResources(resourceItems)
                    } ?: EventDispatcher.getInstance().post(MatchGameViewModel(true))
                })
            }
        }
    }

    fun setResourceItems(list: List<GameVirtualCharacterResourceItem>?) {
        resourceItems = list
    }
}
