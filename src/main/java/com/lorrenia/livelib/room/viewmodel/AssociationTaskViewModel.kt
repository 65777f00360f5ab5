/*
 * Loads the anchor's association tasks through TaskInfoRepository and flattens them into the row
 * models that the task dialog lists. load either sets the rows and then loadingStarted, or, on an
 * error or an empty result, sets only loadingFinished. The three LiveData are private and exposed
 * read-only through the getters.
 */
package com.lorrenia.livelib.room.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.livelib.room.component.LiveAssociationDialogDescComponent
import com.lorrenia.livelib.room.component.LiveAssociationDialogOtherTaskComponent
import com.lorrenia.livelib.room.component.LiveAssociationDialogTitleComponent
import com.lorrenia.livelib.room.component.LiveAssociationGoldTaskComponent
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/**
 * The anchor's association tasks as the task dialog lists them: the gold task, then the other
 * tasks' title, description and rows. [loadingStarted] tells that rows arrived, [loadingFinished]
 * that the load ended with none.
 */
class AssociationTaskViewModel : BaseViewModel() {
    private val tasks = MutableLiveData<List<Any>>()
    private val loadingStarted = MutableLiveData<Boolean>()
    private val loadingFinished = MutableLiveData<Boolean>()

    fun tasks(): LiveData<List<Any>> = tasks
    fun loadingStarted(): LiveData<Boolean> = loadingStarted
    fun loadingFinished(): LiveData<Boolean> = loadingFinished

    fun load() {
        // A failed request and an empty result both end with loadingFinished set to true, and
        // tasks keeps whatever value it held before.
        launch(
            baseRepository = TaskInfoRepository(),
            error = { loadingFinished.value = true },
            success = { rsp ->
                val rows = toRows(rsp.data)
                if (rows.isEmpty()) {
                    loadingFinished.value = true
                } else {
                    // The rows are set before loadingStarted, so an observer that reacts to
                    // loadingStarted already finds them in tasks.
                    tasks.value = rows
                    loadingStarted.value = true
                }
            }
        )
    }

    /**
     * Rows come in this order: the gold task, then the other tasks' title, their optional
     * description and each of their tasks. A present otherTask always adds its title, so it alone
     * makes the list non-empty.
     */
    private fun toRows(data: TaskInfoRepository.TaskData?): List<Any> {
        val rows = ArrayList<Any>()
        data?.goldTask?.let { rows.add(LiveAssociationGoldTaskComponent.GoldTaskModel(it)) }
        data?.otherTask?.let { other ->
            rows.add(LiveAssociationDialogTitleComponent.TitleModel(other.tabName))
            other.desc?.let { rows.add(LiveAssociationDialogDescComponent.DescModel(it)) }
            other.tasks?.forEach { rows.add(LiveAssociationDialogOtherTaskComponent.TaskModel(it)) }
        }
        return rows
    }
}
