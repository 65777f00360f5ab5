package com.lorrenia.quasato.feature.sing.presenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.sing.component.PopularSingerListComponent
import com.lorrenia.quasato.feature.sing.component.SingerComponent
import com.lorrenia.quasato.feature.sing.component.SingerLetterStickyComponent
import network.ServiceBuilder
import sortsingers.SortSingersPresenter

/**
 * Loads the singers behind [actionUrl] (a singer category's link): the hot singers as one row,
 * then the singers in sections by first letter, each under its letter header; the side bar gets
 * the letters and where each section starts.
 */
class SortSingersPresenterImpl(private val actionUrl: String) : SortSingersPresenter() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    override fun loadData() {
        load(api.getArtistList(actionUrl)) { list ->
            val rows = ArrayList<Any>()
            val hot = list.hotArtistList.orEmpty()
            if (hot.isNotEmpty()) rows.add(PopularSingerListComponent.Model(hot))
            val letters = ArrayList<String>()
            val sections = HashMap<String, Int>()
            list.artistList.orEmpty().forEach { artist ->
                val letter = artist.firstLetter.orEmpty()
                if (letter.isNotEmpty() && !sections.containsKey(letter)) {
                    letters.add(letter)
                    sections[letter] = rows.size
                    rows.add(SingerLetterStickyComponent.Model(artist))
                }
                rows.add(SingerComponent.Model(artist))
            }
            if (letters.isNotEmpty()) view?.showSideBarLetters(letters, sections)
            rows
        }
    }
}
