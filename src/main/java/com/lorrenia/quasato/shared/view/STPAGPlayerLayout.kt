package com.lorrenia.quasato.shared.view

/** The template player's layout under the name the supernova vote item names it. */
typealias STPAGPlayerLayout = com.lorrenia.quasato.pag.PagPlayerLayout
