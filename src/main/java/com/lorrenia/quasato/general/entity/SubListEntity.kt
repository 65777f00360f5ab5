package com.lorrenia.quasato.general.entity

/** A section of a list page: shared.models.entity.SubListEntity under the name the KTV presenters import. */
typealias SubListEntity<T> = com.lorrenia.quasato.shared.models.entity.SubListEntity<T>
