package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PageView
import familymodel.FamilyPageRequest

class FamilyPagePresenter(private val page: String?, private val familyId: String?) : PagePresenter<Any, PageView>(
    FamilyPageRequest(page, familyId), { it }, null
)
