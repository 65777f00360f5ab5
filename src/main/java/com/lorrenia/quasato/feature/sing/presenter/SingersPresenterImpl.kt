package com.lorrenia.quasato.feature.sing.presenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.sing.component.PopularSingerListComponent
import com.lorrenia.quasato.feature.sing.component.SingerLabelComponent
import contract.SingersPresenter
import network.ServiceBuilder

/**
 * Loads the singers page from the library's artist API: each section's popular singers become
 * one row and each of its singer categories a row of its own.
 */
class SingersPresenterImpl : SingersPresenter() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    override fun loadData() {
        load(api.singArtist(AppContext.getLanguage(), AppContext.getDensity())) { sections ->
            sections.flatMap { section ->
                val singers = section.artists.orEmpty()
                val rows = ArrayList<Any>()
                if (singers.isNotEmpty()) rows.add(PopularSingerListComponent.Model(singers))
                section.labels.orEmpty().mapTo(rows) { SingerLabelComponent.Model(it) }
                rows
            }
        }
    }
}
