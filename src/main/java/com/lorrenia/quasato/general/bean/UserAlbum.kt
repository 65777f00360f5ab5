package com.lorrenia.quasato.general.bean

/** [com.lorrenia.quasato.shared.models.UserAlbum] under the name these importers use. */
typealias UserAlbum = com.lorrenia.quasato.shared.models.UserAlbum
