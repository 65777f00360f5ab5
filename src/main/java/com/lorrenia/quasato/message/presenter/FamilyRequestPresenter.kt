/*
 * Drives the family join-request screen: loadNewcomerBonus fetches the current user's family and
 * shows its newcomer-bonus text to owners, admins and elders, and the accept, exit and batch calls
 * send AcceptFamilyRequestBean or BatchJoinApplyRequestBean requests. The accept and exit
 * subscriptions go into a lazily created holder that onDestroy calls into after the base teardown.
 * The bonus load and batch subscriptions go through addDisposable2 instead. Batch results reach
 * the view through BatchJoinCallback, which shows a success toast for manual joins and then
 * switches the view to its empty state.
 */
package com.lorrenia.quasato.message.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.DialogUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familyinterface.bean.FamilyBoardBean
import com.lorrenia.quasato.familyinterface.bean.NewComerBonusText
import com.lorrenia.quasato.message.bean.AcceptFamilyRequestBean
import com.lorrenia.quasato.message.fragment.FamilyApplyMessageFragment
import com.lorrenia.quasato.sing.bean.BatchJoinApplyRequestBean
import com.lorrenia.quasato.sing.bean.BatchJoinApplyResponseBean
import app.messagecenter.NewComerBonusPresenter
import app.messagecenter.NewComerBonusView
import netcallback.ResponseCallback
import netkit.RxSchedulers
import netresponse.ContestResponse
import session.UserManager
import app.session.UserPrefs

class FamilyRequestPresenter: NewComerBonusPresenter {
    /**
     * Created on first use by accept or exit requests, or by onDestroy.
     */
    private val disposables: zl0.a_2 by lazy { zl0.a_2() }
    var newcomerBonusText:NewComerBonusText? = null

    override fun loadNewcomerBonus() {
        // Skips the request entirely once the stored flag says the family new-user dialog was
        // shown.
        if (UserPrefs.getHasShowFamilyNewUserDialog2()) return
        val dataSource = object : ResponseCallback<FamilyBoardBean>() {

            override fun onSuccess(bean: FamilyBoardBean?) {
                // A null body, a missing family, a role other than owner/admin/elder, or missing
                // bonus text all leave newcomerBonusText and the view untouched; every failure
                // callback is empty.
                val familyInfo = bean?:return
                familyInfo.family?.let {
                    if (it.isOwner()|| it.isAdmin() || it.isElder()){
                        familyInfo.newcomerBonusText?.let {
                            newcomerBonusText = it
                            getView()?.showBonusText(it)
                        }
                    }
                }

            }
            override fun onFinish() {
            }
            override fun onNetError(tr: Throwable) {
            }
            override fun onApiError(code: Int, message: String?) {
            }
        }
        // With no current user or family, a null familyId is still sent.
        DialogUtils.getInstance().getApiService().getFamilyInfo(UserManager.getCurrentUser()?.family?.familyId).p(RxSchedulers.applySchedulers()).d(dataSource)
        addDisposable2(dataSource.getDisposable())
    }

    constructor(applyType: String) : super(applyType)

    override fun onDestroy() {
        super.onDestroy()
        disposables.e()
    }

    companion object {
        /**
         * Join and exit codes are sent to different endpoints (acceptFamily and exitFamily), which
         * is why auto join and manual exit can both be 1.
         */
        private const val TYPE_MANUAL_JOIN = 0
        private const val TYPE_AUTO_JOIN = 1
        private const val TYPE_MANUAL_EXIT = 1
        private const val TYPE_AUTO_EXIT = 2
        fun getManualJoinType() = TYPE_MANUAL_JOIN
        fun getAutoJoinType() = TYPE_AUTO_JOIN
    }

    override fun acceptFamilyRequest(userId: String?, familyId: Int?, callback: ResponseCallback<ContestResponse>, autoRefrsh: Boolean) {
        // Returns without calling the callback when userId is null or empty or familyId is null.
        if (userId.isNullOrEmpty() || familyId == null) return
        val requestBean = AcceptFamilyRequestBean()
        requestBean.userId = userId
        requestBean.familyId = familyId
        // autoRefrsh true sends type 1, false sends type 0.
        if (autoRefrsh){
            requestBean.type = TYPE_AUTO_JOIN
        }else{
            requestBean.type = TYPE_MANUAL_JOIN
        }

        DialogUtils.getInstance().getApiService().acceptFamily(requestBean).K0(gm0.a_2.b())
                .p0(yl0.a_2.a()).d(callback)
        disposables.a(callback.getDisposable())
    }

    override fun batchJoinApply(selectList: ArrayList<String>, familyId: Int?,dealType: Int) {
        if (familyId == null) return
        // Passes the selected ids so the callback can count successes, and this presenter so it
        // can reach the view.
        val dataSource = BatchJoinCallback(dealType,selectList,this)

        DialogUtils.getInstance().getApiService().joinApplyBatch(BatchJoinApplyRequestBean(selectList,familyId,dealType)).p(RxSchedulers.applySchedulers()).d(dataSource)
        addDisposable2(dataSource.getDisposable())
    }


    class BatchJoinCallback(private val dealType: Int,private val selectList: ArrayList<String>,private val presenter: FamilyRequestPresenter) : ResponseCallback<BatchJoinApplyResponseBean>() {
        override fun onFinish() {
        }

        override fun onSuccess(bean: BatchJoinApplyResponseBean?) {
            if (bean == null) return
            if (dealType == getManualJoinType()) {
                // E.g. 5 selected with 2 failedUids gives 3; a null failedUids counts all 5 as
                // joined.
                val count = selectList.size - (bean.failedUids?.size ?: 0)
                showShort(ResourceUtils.getString(R.string.join_family_success, count, bean.num, FamilyApplyMessageFragment.getMemberLimit()))
            }
            // Runs for every deal type once the body is non-null, so the view goes empty after
            // auto joins as well.
            val view = presenter.getView() as NewComerBonusView?
            view?.showEmpty()
        }

        override fun onApiError(code: Int, message: String?) {

        }

        override fun onNetError(tr: Throwable) {

        }

    }

    /**
     * Not an override of NewComerBonusPresenter; it shares the accept request's bean and null
     * checks, but maps autoRefrsh true to 2 and false to 1.
     */
    fun exitFamilyRequest(userId: String?, familyId: Int?, callback: ResponseCallback<ContestResponse>, autoRefrsh: Boolean) {
        if (userId.isNullOrEmpty() || familyId == null) return
        val requestBean = AcceptFamilyRequestBean()
        requestBean.familyId = familyId
        if (autoRefrsh){
            requestBean.type = TYPE_AUTO_EXIT
        }else{
            requestBean.type = TYPE_MANUAL_EXIT
        }
        requestBean.userId = userId
        DialogUtils.getInstance().getApiService().exitFamily(requestBean).K0(gm0.a_2.b())
                .p0(yl0.a_2.a()).d(callback)
        disposables.a(callback.getDisposable())
    }


}
