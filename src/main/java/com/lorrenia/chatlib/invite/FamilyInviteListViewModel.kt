/*
 * Paging presenter for the invite list. It loads through FamilyInviteListSource and passes each
 * response through unchanged with an identity lambda.
 */
package com.lorrenia.chatlib.invite

import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PageView

class FamilyInviteListViewModel: PagePresenter<FamilyInviteInfoBean, PageView>(FamilyInviteListSource(), {
    it
}, null)
