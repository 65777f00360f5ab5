/*
 * Keeps the full official tag list for a filter screen and publishes it as OfficialTagModel rows,
 * both when the tags are first set and whenever a tag's selection changes.
 */
package com.lorrenia.quasato.usertags.edit

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

class TagFilterViewModel : BaseViewModel() {
    val itemsLiveData = MutableLiveData<List<Any>>()
    private val allTags = arrayListOf<EditUserTagsRepository.ItemTagModel>()
    var selectedIndex = 0
    private val displayItems = ArrayList<OfficialTagAdapter.OfficialTagModel>()

    fun setTags(tags: ArrayList<EditUserTagsRepository.ItemTagModel>) {
        allTags.addAll(tags)
        tags.forEach {
            displayItems.add(OfficialTagAdapter.OfficialTagModel(it))
        }
        itemsLiveData.value = displayItems
    }

    /**
     * Names are matched ignoring case, so every tag whose name matches is updated. The
     * ItemTagModel objects are changed in place, so a list passed to setTags that shares those
     * objects sees the change. Every row is then wrapped again with a new id.
     */
    fun updateTagSelection(tagName: String, selected: Boolean) {
        displayItems.clear()
        allTags.forEach {
            if (it.tagName.equals(tagName, true)) {
                it.isSelect = selected
            }
            displayItems.add(OfficialTagAdapter.OfficialTagModel(it))
        }
        itemsLiveData.value = displayItems
    }
}
