/*
 * Keeps the state of the tag search and create screen in LiveData. Each keyword goes to
 * searchUserTagsListForKeyWord, which stores it in createdTag and rebuilds the row list: an
 * empty-state row for empty input, otherwise the typed text followed by one row per suggestion.
 * createTags stores the returned tag in createdTag and reports success or failure through
 * creating.
 */
package com.lorrenia.quasato.usertags.create

import androidx.lifecycle.MutableLiveData as z_2
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.usertags.create.SearchUserTagsRepository.SuggestedTag

class CreateUserTagsViewModel : BaseViewModel() {

    private val searching = z_2<Boolean>()

    val creating = z_2<Boolean>()

    val items = z_2<List<Any>>()

    val createdTag = z_2<String>()

    private val displayItems = ArrayList<Any>()

    fun searchUserTagsListForKeyWord(value: String) {
        // createdTag holds the raw keyword until a successful createTags replaces it with the
        // returned useTag.
        createdTag.setValue(value)
        if (value.isEmpty()) {
            showSearchResults(null, value)
            return
        }
        launch(SearchUserTagsRepository(value), error = {
            showSearchResults(null, value)
        }, success = { res ->
            res?.let {
                // A null response leaves the previous rows shown.
                showSearchResults(it.data, value)
            }
        })
    }

    fun showSearchResults(tags: List<SuggestedTag>?, value: String) {
        displayItems.clear()
        if (value.isEmpty()) {
            displayItems.add(EmptyStateAdapter.EmptyStateModel())
        } else {
            // The typed text stays the first row even when the search fails or finds no tags.
            displayItems.add(TagAdapter.TagItem(value))
            tags?.let {
                it.forEach {
                    displayItems.add(SearchResultAdapter.SearchResultModel(it))
                }
            }
        }
        // The same ArrayList instance is posted on every rebuild.
        items.setValue(displayItems)
    }

    fun createTags(value: String) {
        launch(CreateUserTagsRepository(value), error = {
            showShort(it.second)
            creating.setValue(false)
        }, success = {
            it?.let {
                createdTag.setValue(it.useTag)
            }
            creating.setValue(true)
        })
    }
}
