/*
 * Fetches mould groups through PublishMouldRepository and turns them into a two-level ring menu.
 * The result is a list of top-level items plus a SparseArray that maps each top-level id to its
 * child items. The result or a failure goes back through callbacks on the main thread. loading,
 * keyword and tplDetail are not touched by the fetch.
 */
package com.lorrenia.quasato.feature.publish.prepose

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.view.ringmenuview.RingMenuItem
import com.lorrenia.quasato.feature.publish.prepose.repository.PublishMouldRepository
import com.lorrenia.quasato.feature.publish.tpl.bean.PublishTplDetailBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mould.toRingMenuItem

class PreposePunchViewModel : BaseViewModel() {

    val loading = MutableLiveData<Boolean>()
    var keyword = ""
    val tplDetail = MutableLiveData<PublishTplDetailBean>()

    /**
     * success gets the top-level items and the children keyed by parent id; failed gets no details
     * about the error.
     */
    fun fetchMoulds(success: (group: List<RingMenuItem>, items: SparseArray<List<RingMenuItem>>) -> Unit, failed: () -> Unit) {

        launch(
                PublishMouldRepository(),
                start = {
                },
                error = {
                    withContext(Dispatchers.Main) {
                        // Errors switch to the main thread before calling failed, just as the
                        // result does before calling success.
                        failed()
                    }
                },
                next = { rsp: PublishMouldRepository.Rsp? ->
                    val sparseArray = SparseArray<List<RingMenuItem>>()
                    val list = rsp?.items?.map {
                        // Children are keyed by their parent's id, so if two groups share an id,
                        // only the later group's children remain in the array.
                        val id = it.id
                        // Children are level 2, always clickable, and record their parent's id.
                        val subList = it.children.map { item ->
                            item.toRingMenuItem(
                                    id = item.id,
                                    allowClick = true,
                                    enable = true,
                                    parentId = it.id,
                                    level = 2
                            )
                        }.toMutableList()
                        // A group with no children still gets an entry, an empty list, and its
                        // top-level item is then the only clickable kind at level 1.
                        sparseArray.put(id, subList)
                        // top-level items have no parent
                        it.toRingMenuItem(
                                id = it.id,
                                allowClick = it.children.isEmpty(),
                                enable = true,
                                parentId = -999,
                                level = 1
                        )
                    }?.toMutableList() ?: arrayListOf()
                    withContext(Dispatchers.Main) {
                        // If rsp or its items is null, success is still called, with an empty list
                        // and an empty array, not failed.
                        success(list, sparseArray)
                    }
                }
        )
    }
}
