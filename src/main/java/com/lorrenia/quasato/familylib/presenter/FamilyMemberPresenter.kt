/*
 * Drives a family member list screen: it holds a paged data source built from FamilyMemberParams,
 * reports the viewer's role from that source's role code, and sends member actions (remove tip,
 * demote, role change, follow, message, title) to the server. Each action subscribes a
 * ResponseCallback and hands its disposable to the base presenter's collection. Results go to the
 * attached FamilyMemberView, and every view call is null-safe, so a detached view simply gets
 * nothing. Request errors are shown as short toasts, using the server message where one is given.
 */
package com.lorrenia.quasato.familylib.presenter

import android.graphics.Point
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.bean.FamilyMember
import com.lorrenia.quasato.familylib.bean.FamilyMemberRole
import com.lorrenia.quasato.familylib.bean.FamilyTitleSetRequest
import com.lorrenia.quasato.familylib.bean.FamilyTitleSetResponse
import com.lorrenia.quasato.familylib.bean.RemoveMemberTip
import com.lorrenia.quasato.familylib.component.MemberAdapter.MemberModel
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.user.model.FamilyTitle
import com.lorrenia.quasato.user.model.FollowResponseBean
import data.BaseResponse
import family.FamilyMemberView
import rx.RxSchedulers
import api.ApiClientHolder
import model.FamilyMemberParams
import network.ResponseCallback
import app.session.UserManager
import java.util.ArrayList

/**
 * The constructor arguments are packed into FamilyMemberParams and passed to PagePresenter as the
 * data source; familyId is also kept in its own field, assigned in init.
 */
class FamilyMemberPresenter(familyId: String?, isAddLongClickTips: Boolean, isFromSmallFamilyGroupDetail: Boolean, groupId: String?) : PagePresenter<Any, FamilyMemberView>(FamilyMemberParams(familyId, isAddLongClickTips, isFromSmallFamilyGroupDetail, groupId), { it }, null) {
    private val familyId: String?
    private val model get() = getDataSource()
    private val memberList get() = getViewItems()
    private val footerText get() = (model as FamilyMemberParams).footerText

    override fun getViewClass(): Class<*> = FamilyMemberView::class.java

    // Role codes 10, 20 and 30 are compared with the role stored in FamilyMemberParams; a role
    // matching none of them makes all three checks false.
    fun isOwner(): Boolean {
        return (model as FamilyMemberParams).role == 10
    }

    fun isAdmin(): Boolean {
        return (model as FamilyMemberParams).role == 20
    }

    fun isCoHost(): Boolean {
        return (model as FamilyMemberParams).role == 30
    }

    // Removes no one itself: it only fetches a RemoveMemberTip for the member and passes it, with
    // the member and the touch point, to the view.
    fun removeMember(memberModel: MemberModel?, fingerDownPoint: Point) {
        view?.dismissDialog()
        // A null model or user gives an empty id, and the request is still sent.
        val userID = memberModel?.member?.user?.userID ?: ""
        val callback = object : ResponseCallback<RemoveMemberTip>() {
            override fun onSuccess(tip: RemoveMemberTip?) {
                view?.showRemoveTip(tip, memberModel, fingerDownPoint)
            }

            override fun onError(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(R.string.w))
            }

            override fun onException(tr: Throwable) {
                showShort(ResourceUtils.getString(R.string.L))
            }

            override fun onFinish() {
                view?.hideLoading()
            }

        }
        ApiClientHolder.instance.api().getRemoveMemberTip(mapOf("user_id" to userID))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        // Hands the subscription to the presenter's disposable collection, tying its lifetime to
        // the presenter; the other actions do the same.
        addDisposable(callback.disposable)
    }

    // Demotes by requesting role 0 for the member. On success the member is dropped from the view
    // items and the whole list is re-rendered with the current footer text, rather than one row
    // being updated.
    fun demoteMember(memberModel: MemberModel?) {
        if (memberModel == null) return
        view?.showLoading()
        val callback = object : ResponseCallback<FamilyInfoBean>() {
            override fun onSuccess(bean: FamilyInfoBean?) {
                // Removal matches this MemberModel instance; if it is no longer in the items, the
                // list is redrawn unchanged.
                this@FamilyMemberPresenter.memberList.remove(memberModel)
                view?.showList(this@FamilyMemberPresenter.memberList, footerText)
            }

            override fun onError(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(R.string.w))
            }

            override fun onException(tr: Throwable) {
                showShort(ResourceUtils.getString(R.string.L))
            }

            override fun onFinish() {
                view?.hideLoading()
            }

        }
        ApiClientHolder.instance.api().changeMembersRole(FamilyMemberRole(memberModel.member.user?.userID, 0))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        addDisposable(callback.disposable)
    }

    // Sends the new role code for the member. On success it rewrites the member's role and role
    // label in place from the server response and refreshes only that row.
    fun changeRole(memberModel: MemberModel?, role: Long) {
        if (memberModel == null) return
        view?.showLoading()
        val callback = object : ResponseCallback<FamilyInfoBean>() {
            override fun onSuccess(bean: FamilyInfoBean?) {
                // The role is rebuilt from the response's type and name, so a response without a
                // role clears the member's role.
                memberModel.member.role = bean?.role?.let { FamilyMember.Role(it.type, it.name) }
                memberModel.member.let { member ->
                    member.role = bean?.role?.let { FamilyMember.Role(it.type, it.name) }
                    // The label with id 1 shows the member's role
                    val label = member.userLabel?.firstOrNull { it.id == 1 }
                    // With no id-1 label, a new one is built from the response role name (empty
                    // text if absent) and inserted at index 0, ahead of existing labels, creating
                    // the list if needed. Otherwise only the existing label's name changes and its
                    // colors stay.
                    if (label == null) {
                        val familyUserLabel = FamilyInfoBean.FamilyUserLabel(1, icon = null, name = bean?.role?.name
                                ?: "", color = "#1AFF4572", textColor = "#FF4572", deeplink = null)
                        if (member.userLabel == null) {
                            member.userLabel = ArrayList()
                            member.userLabel!!.add(familyUserLabel)
                        } else {
                            member.userLabel?.add(0, familyUserLabel)
                        }
                    } else {
                        // Reads member.role set just above, so a response without a role sets the
                        // label name to null.
                        label.name = member.role?.name
                    }
                }
                view?.updateItem(memberModel)
            }

            override fun onError(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(R.string.w))
            }

            override fun onException(tr: Throwable) {
                showShort(ResourceUtils.getString(R.string.L))
            }

            override fun onFinish() {
                view?.hideLoading()
            }
        }
        ApiClientHolder.instance.api().changeMembersRole(FamilyMemberRole(memberModel.member.user?.userID, role))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        addDisposable(callback.disposable)
    }

    // Null ids are ignored. The first argument joins familyId and userId with a trailing space;
    // success and failure each show a fixed toast and nothing in the view changes.
    fun followUser(userId: String?) {
        if (userId == null) return
        val d = UserManager.instance.follow("$familyId$userId ", userId)
                .subscribeWith(object : ResponseCallback<FollowResponseBean>() {
                    override fun onSuccess(response: FollowResponseBean?) {
                        showShort(ResourceUtils.getString(R.string.F))
                    }

                    override fun onError(code: Int, message: String?) {
                        showShort(ResourceUtils.getString(R.string.E))
                    }

                    override fun onException(tr: Throwable) {
                        showShort(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.s0))
                    }

                    override fun onFinish() {}
                })
        addDisposable(d.disposable)
    }

    // Same flow as followUser, but calls sendGroupMessage and shows a different success toast.
    fun sendMessage(userId: String?) {
        if (userId == null) return
        val d = UserManager.instance.sendGroupMessage("$familyId$userId ", userId)
                .subscribeWith(object : ResponseCallback<BaseResponse>() {
                    override fun onSuccess(response: BaseResponse?) {
                        showShort(ResourceUtils.getString(R.string.w0))
                    }

                    override fun onError(code: Int, message: String?) {
                        showShort(ResourceUtils.getString(R.string.E))
                    }

                    override fun onException(tr: Throwable) {
                        showShort(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.s0))
                    }

                    override fun onFinish() {}
                })
        addDisposable(d.disposable)
    }

    // A successful call can still be refused: a non-empty reason in the response goes to the view
    // as an error. Only an empty or missing reason shows the new title for that user.
    fun setMemberTitle(userId: String?, title: FamilyTitle) {
        val callback = ApiClientHolder.instance.api().familyTitleChange(FamilyTitleSetRequest(userId, title.titleId))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : ResponseCallback<FamilyTitleSetResponse>() {
                    override fun onSuccess(response: FamilyTitleSetResponse?) {
                        if (response?.reason.isNullOrEmpty()) {
                            view?.showTitle(userId, title)
                        } else {
                            view?.showError(response?.reason.orEmpty())
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        // Falls back to a local string when the message is null or empty, whereas
                        // the other handlers fall back only on null.
                        showShort(if (message.isNullOrEmpty()) ResourceUtils.getString(R.string.u0) else message)
                    }

                    override fun onException(tr: Throwable) {
                        showShort(ResourceUtils.getString(R.string.L))
                    }

                    override fun onFinish() {

                    }
                })
        if (callback != null) {
            addDisposable(callback.disposable)
        }
    }

    init {
        // Kept for followUser and sendMessage; a null id is rendered as the text null by their
        // string templates.
        this.familyId = familyId
    }
}
