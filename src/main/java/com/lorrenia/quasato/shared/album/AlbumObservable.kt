package com.lorrenia.quasato.shared.album

import com.lorrenia.quasato.shared.album.bean.MediumBean
import java.util.Observable

/** The album's updates: each new picture (a [MediumBean]) goes to the observers. */
object AlbumObservable : Observable() {
    fun notifyMedium(medium: MediumBean) {
        setChanged()
        notifyObservers(medium)
    }
}
