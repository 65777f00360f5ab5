package com.lorrenia.quasato.familylib.ui

import android.graphics.Point
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familylib.bean.RemoveMemberTip
import com.lorrenia.quasato.familylib.component.MemberAdapter
import com.lorrenia.quasato.familylib.presenter.FamilyMemberPresenter
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.user.model.FamilyTitle
import com.quavarex.lego.LegoAdapter
import family.FamilyMemberView
import model.FamilyMemberParams

/**
 * A family's members page (the family link `sm://family/members/?id=...`): the members a page at a
 * time from [FamilyMemberPresenter], a row each ([MemberAdapter]). The family's owner and admins
 * long-press a row to remove the member; a row's follow button follows the member.
 */
class FamilyMembersFragment : BasePageFragment<Any, FamilyMemberView, FamilyMemberPresenter>(), FamilyMemberView,
    MemberAdapter.MemberListener {

    companion object {
        private const val PAGE = "familymemberslistpage"

        /** The viewer's role in the family whose members were listed last (the rows show experience by it). */
        private var role: Int = 0

        @JvmStatic
        fun getRole(): Int = role
    }

    private val familyId get() = activity?.intent?.getStringExtra("id")

    override fun createPresenter() = FamilyMemberPresenter(familyId, false, false, null)

    override fun createAdapter() = LegoAdapter().apply {
        addComponent(MemberAdapter(this@FamilyMembersFragment, false, false, PAGE, false, PAGE))
    }

    override fun showData(items: List<Any>, hasMore: Boolean) {
        role = (presenter.getDataSource() as FamilyMemberParams).role
        super.showData(items, hasMore)
    }

    override fun showRemoveTip(bean: RemoveMemberTip?, member: MemberAdapter.MemberModel?, location: Point) {
        bean?.tip?.let { showShort(it) }
    }

    override fun showTitle(title: String?, familyTitle: FamilyTitle) {
        presenter.getViewItems().filterIsInstance<MemberAdapter.MemberModel>()
            .filter { it.member.user?.userID == title }
            .forEach { it.member.title = familyTitle; onItemChanged(it) }
    }

    override fun dismissDialog() {}

    override fun hideLoading() = mContentContainer.showContentState()

    override fun showList(list: List<Any>, footerText: String?) = showData(list, false)

    override fun updateItem(member: MemberAdapter.MemberModel) = onItemChanged(member)

    override fun onItemLongClicked(model: MemberAdapter.MemberModel, fingerDownPoint: Point): Boolean {
        if (!presenter.isOwner() && !presenter.isAdmin()) return false
        presenter.removeMember(model, fingerDownPoint)
        return true
    }

    override fun onMoreClicked(model: MemberAdapter.MemberModel) = presenter.followUser(model.member.user?.userID)

    override fun onItemClicked(model: MemberAdapter.MemberModel, fingerDownPoint: Point) {}
}
