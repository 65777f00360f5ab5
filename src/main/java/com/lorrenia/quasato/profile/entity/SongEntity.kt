package com.lorrenia.quasato.profile.entity

/** The same class as SongEntity of com.lorrenia.quasato.feature.sing.entity, under the package these importers name. */
typealias SongEntity = com.lorrenia.quasato.feature.sing.entity.SongEntity
