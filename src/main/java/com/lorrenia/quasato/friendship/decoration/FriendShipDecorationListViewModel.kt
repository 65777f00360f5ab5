/*
 * Loads a list of intimacy tools and keeps it in memory for a decoration list screen. Each tool is
 * wrapped in an adapter item, and the list is published through items. A selected tool is
 * published through selectedTool. loadData has to finish before notifySelected, updateStates or
 * toggleSelect can do anything, since those three only read or change the in-memory tools list.
 */
package com.lorrenia.quasato.friendship.decoration

import androidx.lifecycle.MutableLiveData as z_2
import com.lorrenia.quasato.feature.friendship.decoration.FriendshipDecorationListRepository
import com.lorrenia.quasato.feature.friendship.decoration.ReadToolRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool

class FriendShipDecorationListViewModel : BaseViewModel() {
    private val itemList = z_2<List<Any>>()
    val items: z_2<List<Any>>
        get() = itemList


    private val tools = ArrayList<IntimacyTool>()
    private val itemWrappers = ArrayList<FriendShipDecorationAdapter.DecorationItem>()
    val selectedTool = z_2<IntimacyTool>()

    /**
     * Marks each tool as free when its id is null or -1L. For example, id -1 gives free and id 5
     * gives not free. If several tools are selected, the last one in the list ends up in
     * selectedTool.
     */
    private fun applyToolStates(list: List<IntimacyTool>) {
        list.forEach {
            if (it.isSelect) {
                selectedTool.setValue(it)
            }
            it.isFree = it.id != null && it.id == -1L || it.id == null
        }
        rebuildItems(list)
    }

    /**
     * Clears the shared wrapper list and refills it in order, so repeated calls never pile up
     * duplicate items.
     */
    private fun rebuildItems(list: List<IntimacyTool>) {
        itemWrappers.clear()
        list.forEach {
            itemWrappers.add(FriendShipDecorationAdapter.DecorationItem(it))
        }
        itemList.setValue(itemWrappers)
    }

    fun loadData(callback: String) {
        // Clearing first means that a second load replaces the previous tools rather than adding
        // to them.
        tools.clear()
        launch(FriendshipDecorationListRepository(callback), error = { _ -> }, success = {
            it?.tools?.let { list ->
                tools.addAll(list)
                applyToolStates(list)
            }
        })
    }

    fun readTool(userId: String, key: String) {
        launch(ReadToolRepository(userId, key), success = {
        })
    }

    fun notifySelected() {
        (tools.firstOrNull { it.isSelect }).let {
            it?.let { tool -> selectedTool.setValue(tool) }
        }
    }

    private val toolEvent = z_2<IntimacyTool>()
    /**
     * Sets state 2 on one tool and state 1 on the others. With isUse true, the tool matching id
     * becomes 2 and any other tool already at 2 drops to 1. With isUse false, the tool matching id
     * becomes 1 and every free tool becomes 2. The items are not republished here.
     */
    fun updateStates(id: Long, isUse: Boolean) {
        tools.forEach {
            if (isUse) {
                if (it.state != null && 2 == it.state) {
                    if (it.id == null || id != it.id) {
                        it.state = 1
                    }
                }
                if (it.id != null && id == it.id) {
                    it.state = 2
                }
            } else {
                if (it.id != null && id == it.id) {
                    it.state = 1
                }
                if (it.isFree) {
                    it.state = 2
                }
            }
        }
    }

    fun toggleSelect(id: Long) {
        tools.forEach {
            // Flips the tool matching id and also any tool already selected. Toggling 5 while 3 is
            // selected leaves only 5 selected. Toggling 3 while 3 is selected leaves nothing
            // selected.
            if (it.id != null && id == it.id || it.isSelect) {
                it.isSelect = !it.isSelect
            }
        }
        rebuildItems(tools)
    }

}
