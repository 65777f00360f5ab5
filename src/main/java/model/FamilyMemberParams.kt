package model

import api.ApiClientHolder
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.familylib.component.MemberAdapter
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.FamilyMember
import io.reactivex.Observable

/**
 * The members of a family for its members page, a page at a time (the next page at the callback the
 * last gave), each as a [MemberAdapter.MemberModel]. [role] is the viewer's role in the family, as the first page gives it.
 */
class FamilyMemberParams(
    val familyId: String?,
    val isAddLongClickTips: Boolean,
    val isFromSmallFamilyGroupDetail: Boolean,
    val groupId: String?
) : PageDataSource<Any> {
    var role: Int = 0
    var footerText: String? = null

    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> {
        val api = ApiClientHolder.getApiService()
        val request = if (isFirst) api.getFamilyMembers(familyId) else api.getFamilyMembersMore(url)
        return request.map { page ->
            if (isFirst) {
                role = page.role
                footerText = page.footer
            }
            val items = ArrayList<Any>()
            page.items.orEmpty().mapTo(items) { MemberAdapter.MemberModel(it) }
            PagedResponse<Any>().apply {
                this.items = items
                callback = page.callback
            }
        }
    }

    /** One page of the members as the API gives it, with the viewer's role and the list's foot text. */
    class MembersPage : PagedResponse<FamilyMember>() {
        @SerializedName("role") var role: Int = 0
        @SerializedName("footer") var footer: String? = null
    }
}
