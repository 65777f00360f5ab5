package com.lorrenia.quasato.feature.sing.presenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.sing.component.PopularSongCategoriesComponent
import com.lorrenia.quasato.feature.sing.component.SongCategoriesComponent
import contract.SongCategoriesPresenter
import network.ServiceBuilder

/**
 * Loads the song categories page from the classification list: the first category group is shown
 * as the popular one, each further group as a row of its own.
 */
class SongCategoriesPresenterImpl : SongCategoriesPresenter() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    override fun loadData() {
        load(api.getSongCategories()) { response ->
            response.items.orEmpty().mapIndexed { index, group ->
                if (index == 0) PopularSongCategoriesComponent.CategoriesModel(group) else SongCategoriesComponent.Model(group)
            }
        }
    }
}
