package com.lorrenia.quasato.feature.friendship.decoration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import com.lorrenia.quasato.feature.friendship.decoration.FriendshipDecorationRepository.TabItemModel

/**
 * The friendship decoration page's data: its tabs and a tool's purchase and use
 * (FriendshipDecorationFragment), and a tab's tools with the one picked (FriendshipDecorationListFragment).
 */
class FriendshipDecorationViewModel : BaseViewModel() {
    private val tabList = MutableLiveData<List<TabItemModel>>()
    private val purchaseResult = MutableLiveData<Boolean>()
    private val useResult = MutableLiveData<Boolean>()
    private val errorMessage = MutableLiveData<String>()
    private val errorCode = MutableLiveData<String>()

    /** The tab's tools as rows. */
    val listLiveData = MutableLiveData<List<ItemFriendShipDecorationComponent.ItemModel>>()

    /** The tab's picked tool, which the page previews. */
    val toolLiveData = MutableLiveData<IntimacyTool>()

    private val tools = ArrayList<IntimacyTool>()

    fun getTabList(): LiveData<List<TabItemModel>> = tabList
    fun getPurchaseResult(): LiveData<Boolean> = purchaseResult
    fun getUseResult(): LiveData<Boolean> = useResult
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getErrorCode(): LiveData<String> = errorCode

    fun loadTabs(targetUserId: String, userId: String) {
        launch(FriendshipDecorationRepository(targetUserId), error = {
            errorCode.value = it.first
            errorMessage.value = it.second
        }, success = { tabList.value = it.tabList.orEmpty() })
    }

    fun purchaseTool(targetUserId: String, toolId: Long) {
        launch(FriendshipBuyRepository(targetUserId, toolId), error = {
            errorCode.value = it.first
            showShort(it.second)
        }, success = { purchaseResult.value = it.rst })
    }

    fun useTool(targetUserId: String, toolId: Long, isUse: Boolean, key: String) {
        launch(FriendshipUseRepository(targetUserId, toolId, isUse, key), error = { showShort(it.second) }, success = {
            if (it.rst) useResult.value = isUse
        })
    }

    /** A tab's tools from its link; its selected tool is the one previewed. */
    fun loadUrl(url: String) {
        launch(FriendshipDecorationListRepository(url), success = { rsp ->
            tools.clear()
            tools.addAll(rsp.tools.orEmpty())
            listLiveData.value = tools.map { ItemFriendShipDecorationComponent.ItemModel(it) }
            refresh()
        })
    }

    /** The tab is shown again: its picked tool is previewed again. */
    fun refresh() {
        tools.lastOrNull { it.isSelect }?.let { toolLiveData.value = it }
    }

    /** The tab's new tools are seen: the server clears the tab's red dot. */
    fun loadTab(userId: String, key: String) {
        launch(ReadToolRepository(userId, key), success = {})
    }

    fun select(id: Long) {
        tools.forEach { it.isSelect = it.id == id }
        listLiveData.value = tools.map { ItemFriendShipDecorationComponent.ItemModel(it) }
    }

    fun buyTool(id: Long, userId: String) {
        launch(FriendshipBuyRepository(userId, id), error = { showShort(it.second) }, success = { rsp ->
            if (rsp.rst) tools.firstOrNull { it.id == id }?.let {
                it.state = 1
                toolLiveData.value = it
            }
        })
    }
}
