/*
 * Shows a routed special-relationship page and acts as the gift controller's source for the
 * recipient. onCreateView inflates the layout, keeps the realtime gift view and adds the routed
 * page, passing it the userId, auto_comment and open_gift intent extras. onViewCreated then
 * subscribes to bus events that replace the target user and source id. It also builds the
 * controller with this fragment as its data source. The controller is released and cleared in
 * onDestroyView.
 */
package com.lorrenia.quasato.relationship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.user.model.BaseUserModel
import fz.EventBus
import gift.BaseGiftPresenter
import ta.ActivityStack
import ua.SpecialPageRouter
import yl0.RxSchedulers

class SpecialRelationshipFragment : BaseFragment(), RelationshipGiftController.RelationshipDataSource {

    private var giftController: RelationshipGiftController? = null

    private lateinit var giftRealtimePlayView: GiftRealtimePlayView

    private var targetUser = BaseUserModel()
    private var sourceId: String? = null

    /**
     * Each extra is read once from the host activity's intent and cached, including a null when
     * the activity or its extras are missing.
     */
    private val userIdArgument by lazy {
        activity?.intent?.extras?.getString("userId")
    }
    private val autoCommentArgument by lazy {
        activity?.intent?.extras?.getString("auto_comment")
    }
    private val openGiftArgument by lazy {
        activity?.intent?.extras?.getString("open_gift")
    }

    private val userId
        get() = userIdArgument
    private val autoComment
        get() = autoCommentArgument

    private val openGift
        get() = openGiftArgument

    private var specialRelationPage: SpecialPageRouter? = null

    private fun initGiftController() {
        // Each event replaces targetUser with a new model holding only id, stage name and avatar,
        // so nothing from an earlier user carries over. The controller call is null-safe because
        // the controller is created after this subscription and cleared in onDestroyView.
        addDisposable(EventBus.getDefault().toObservable(AlbumImageLoadUtil::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    val user = BaseUserModel()
                    user.userID = it.userId
                    user.stageName = it.stageName
                    user.avatar = it.avatar
                    targetUser = user
                    sourceId = it.sourceId
                    giftController?.checkTouristForPanel()
                })
        // Requires an attached activity and a giftRealtimePlayView already set in onCreateView. No
        // big play view is passed.
        giftController = RelationshipGiftController(activity!!, this, giftRealtimePlayView, null, GiftEventListener())
    }

    override fun getTargetUserId(): Long {
        // A null user id maps to 0, so getTargetUserIdString then reports "0".
        return targetUser.userID?.toLong() ?: 0L
    }

    override fun getSourceId(): String? {
        return sourceId
    }

    override fun getTargetUser(): BaseUserModel {
        return targetUser
    }

    fun dismissSpecialPage() {
        // Does nothing before onCreateView has built the page.
        specialRelationPage?.dismiss()
    }

    override fun getTargetUserIdString(): String {
        return getTargetUserId().toString()
    }

    override fun getPageName(): String = "relationship"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_specail_relationship, container, false)
        giftRealtimePlayView = view.findViewById(R.id.gift_realtime_play_view)
        specialRelationPage = SpecialPageRouter.builder()
                .pageName("special_relation")
                .params(mapOf("userId" to userId, "auto_comment" to autoComment, "open_gift" to openGift))
                .build()
        // The page is added in its own transaction into fragment_stub. The non-null assertion
        // holds because the page was built just above.
        fragmentManager?.beginTransaction()?.add(R.id.fragment_stub, specialRelationPage!!)?.commit()

        return view
    }

    class GiftEventListener : BaseGiftPresenter.GiftSendListener {

        /**
         * Only successful plays are tracked. Failures are ignored.
         */
        override fun onGiftPlayComplete(giftPlayModel: GiftPlayModel) {
            ActivityStack.instance().tracker().track("send_gift_complete", null)
        }

        override fun onGiftPlayFailed(errorCode: Int, subCode: Int, errorMessage: String?, giftPlayModel: GiftPlayModel?) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        giftController?.release()
        giftController = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controller setup waits until the view exists, since it needs the realtime play view
        // found in onCreateView.
        initGiftController()
    }


}
