package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.general.base.PagePresenter
import familymodel.FamilyPageRequest

class FamilyPagePresenter(private val page: String, private val familyId: String) : PagePresenter<Any, Any>(
    FamilyPageRequest(page, familyId), { it }, null
)
