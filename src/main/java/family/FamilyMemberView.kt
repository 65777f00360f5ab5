package family

import android.graphics.Point
import com.lorrenia.quasato.familylib.bean.RemoveMemberTip
import com.lorrenia.quasato.familylib.component.MemberAdapter
import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.user.model.FamilyTitle

/**
 * description: 家族成员列表
 */
interface FamilyMemberView : PageView {

    override fun showLoading()

    /** Ends the loading a member action started; the list shows again. */
    fun hideLoading()

    /**
     * Receives the member and a Point location alongside the tip bean, so placement is decided by
     * the view.
     */
    fun showRemoveTip(bean: RemoveMemberTip?, member: MemberAdapter.MemberModel?, location: Point)

    /**
     * @param title 展示的新头衔, familyTitle 用来更新成员列表
     */
    fun showTitle(title: String?, familyTitle: FamilyTitle)


    override fun showError(errMsg: String)

    fun dismissDialog()

    /** Shows the members (after one left the list), with the list's foot text. */
    fun showList(list: List<Any>, footerText: String?)

    /** Draws a member's row again (its role changed). */
    fun updateItem(member: MemberAdapter.MemberModel)
}
