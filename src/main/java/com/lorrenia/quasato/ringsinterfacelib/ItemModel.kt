package com.lorrenia.quasato.ringsinterfacelib

import com.lorrenia.quasato.general.bean.Recordings

/** A feed's ring recommendation: its title and the recordings it offers as rings. */
class ItemModel {
    var title: String? = null
    var recordings: List<Recordings>? = null
}
