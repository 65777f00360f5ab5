/*
 * Holds the user's chosen tag names and the official tag categories for the tag-editing screen,
 * loading both through EditUserTagsRepository and publishing them through LiveData. A successful
 * load passes the response to applyRsp, which appends into the local lists and then rebuilds the
 * chosen-tag rows. setTagSelected changes the selection and rebuilds the rows the same way.
 * refreshItems turns selectedTags into list rows, or into a single empty-state row when nothing is
 * chosen. uploadTags sends the current selection.
 */
package com.lorrenia.quasato.usertags.edit

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.usertags.create.EmptyStateAdapter

class EditUserTagsViewModel : BaseViewModel() {

    private val loadingLiveData = MutableLiveData<Boolean>()

    val errorMessageLiveData = MutableLiveData<String>()
    val uploadingLiveData = MutableLiveData<Boolean>()
    val itemsLiveData = MutableLiveData<List<Any>>()
    val selectedTags: ArrayList<String> = arrayListOf() // 选中的标签
    private val officialTags = arrayListOf<EditUserTagsRepository.Category2>()
    val officialTagsLiveData = MutableLiveData<List<EditUserTagsRepository.Category2>>()
    private val items = ArrayList<Any>()

    fun loadUserTagsList() {
        launch(EditUserTagsRepository(),
            error = {
                errorMessageLiveData.value = it.second
            }, success = {
                if (it != null) {
                    applyRsp(it)
                }
            })
    }

    private fun applyRsp(rsp: EditUserTagsRepository.Rsp) {
        rsp.selectTags?.let { selectedTags.addAll(it) }
        rsp.officialTags?.let { officialTags.addAll(it) }
        rsp.officialTags?.let {
            officialTagsLiveData.value = it
        }
        refreshItems()
    }

    /**
     * Adds or removes the tag without creating duplicates: choosing a tag already in the list, or
     * clearing one that is absent, leaves the list unchanged, but the rows are rebuilt either way.
     */
    fun setTagSelected(selected: Boolean, tag: String) {
        if (!selected) {
            if (selectedTags.contains(tag)) {
                selectedTags.remove(tag)
            }
        } else {
            if (!selectedTags.contains(tag)) {
                selectedTags.add(tag)
            }
        }
        refreshItems()
    }

    /**
     * uploadingLiveData reports the outcome, true on success and false on error, rather than
     * whether an upload is in progress; on error the message is also shown as a short toast.
     */
    fun uploadTags() {
        launch(UploadTagsRepository(selectedTags),
            complete = {
            }, error = { error ->
                ToastUtils.showShort(error.second)
                uploadingLiveData.value = false
            }, success = {
                uploadingLiveData.value = true
            })
    }

    fun refreshItems() {
        items.clear()
        if (selectedTags.isEmpty()) {
            items.add(EmptyStateAdapter.EmptyStateModel())
        } else {
            selectedTags.forEach {
                items.add(SelectedTagAdapter.SelectedTagModel(it))
            }
        }
        itemsLiveData.value = items
    }
}
