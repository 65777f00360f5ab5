package com.lorrenia.ktvlib

/** The party room's page router ([KtvRouter]) under the name the new users' page imports. */
typealias AlbumImageLoadUtil = KtvRouter
