package com.lorrenia.quasato.familylib.presenter

import family.FamilyDeepLinkPresenter

/** The base of the family task pages' presenters: the first commit's family.FamilyDeepLinkPresenter. */
typealias FamilyBasePresenter<V> = FamilyDeepLinkPresenter<V>
