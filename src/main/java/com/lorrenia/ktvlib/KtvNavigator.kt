package com.lorrenia.ktvlib

/** The party room's pages under the name the room menu calls: [KtvRouter]. */
typealias KtvNavigator = KtvRouter
