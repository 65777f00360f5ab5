package com.lorrenia.quasato.newsing.presenter

/** The talent stars' list under the name the sing home's talent page loads it by. */
typealias TalentStarListPresenter = TalentStarPresenter
