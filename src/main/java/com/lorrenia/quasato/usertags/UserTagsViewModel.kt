/*
 * Parses the tag string into TagModel entries, wraps each one's content in a TagItem, and
 * publishes the collected list through tagsLiveData.
 */
package com.lorrenia.quasato.usertags

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.JsonUtils.parseList
import com.lorrenia.quasato.user.model.TagModel
import com.lorrenia.quasato.usertags.TagAdapter.TagItem

class UserTagsViewModel : BaseViewModel() {
    private val loadingState = MutableLiveData<Boolean>()
    val tagsLiveData = MutableLiveData<List<Any>>()
    val reportLiveData = MutableLiveData<ArrayList<String>>()
    private val tags = ArrayList<TagItem>()

    /**
     * The list is never cleared, so repeated calls append to earlier results; null content becomes
     * an empty string.
     */
    fun loadTags(tags: String) {
        val iterable = parseList(tags, TagModel::class.java)
        if (iterable != null) {
            for (c in iterable) {
                this.tags.add(TagItem(c.content ?: ""))
            }
        }
        tagsLiveData.setValue(this.tags)
    }
}
