/*
 * Builds a PagePresenter from a FamilyDetailRequest for familyId, with an identity lambda and a
 * null third argument.
 */
package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PageView
import familymodel.FamilyDetailRequest

class FamilyDetailPresenter(private val familyId: String?) : PagePresenter<Any, PageView>(
    FamilyDetailRequest(familyId), { it }, null
)
