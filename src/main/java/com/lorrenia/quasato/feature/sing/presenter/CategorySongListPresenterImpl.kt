/*
 * Fetches one category's songs and turns each into a CategorySongComponent row, giving no rows
 * when the response has no songs.
 */
package com.lorrenia.quasato.feature.sing.presenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.sing.component.CategorySongComponent
import contract.CategorySongListPresenter
import network.ServiceBuilder

/** Loads the songs of the category [categoryId] (its classification info id), one row each. */
class CategorySongListPresenterImpl(private val categoryId: String) : CategorySongListPresenter() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    override fun loadData() {
        // An id that is not a whole number is sent as 0.
        load(api.getCategorySongList(categoryId.toIntOrNull() ?: 0)) { response ->
            response.songs.orEmpty().map { CategorySongComponent.Model(it) }
        }
    }
}
