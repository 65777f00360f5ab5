package com.lorrenia.ktvlib.controller

/** The room menu's drawer under the name the menu pages import: [KtvDrawerController]. */
typealias DrawerController = KtvDrawerController
