/*
 * Supplies pages of family invites to the paging framework. The first page asks for 20 items.
 * Later pages are fetched from the url the framework passes in, and param is not used.
 */
package com.lorrenia.chatlib.invite

import bk.ChatHttpClient
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import vl0.o_2

class FamilyInviteListSource : PageDataSource<FamilyInviteInfoBean> {
    override fun loadData(isFirstPage: Boolean, url: String?, vararg param: Any): o_2<PagedResponse<FamilyInviteInfoBean>> {
        return if (isFirstPage) {
            ChatHttpClient.api().getInviteListFirst(20)
        } else {
            ChatHttpClient.api().getInviteListPage(url)
        }
    }
}
