/*
 * Hosts the Flutter relationship page and sends gifts on its behalf. onCreateView builds the
 * Flutter fragment from the activity's intent extras and adds it, and onViewCreated then
 * subscribes to GiftEventUser events. Each event replaces the target user and intimacy uid that
 * RelationshipGiftController reads back through the RelationshipGiftParams getters. onDestroyView
 * releases the controller.
 */
package com.lorrenia.quasato.feature.friendship.relationship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.idlefish.flutterboost.FlutterBoost as FriendRelationFormatter
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.user.model.BaseUserModel
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import giftplay.GiftSender
import md0.GiftEventUser
import q71.a_2
import ra0.EventBus

class SpecialRelationshipFragment : BaseFragment(), RelationshipGiftController.RelationshipGiftParams {

    /**
     * Each extra is read on first access and then cached by lazy, so a read made before the
     * activity is attached stays null for good.
     */
    private val userIdLazy = lazy { activity?.intent?.extras?.getString("userId") }
    private val autoCommentLazy = lazy { activity?.intent?.extras?.getString("auto_comment") }
    private val openGiftLazy = lazy { activity?.intent?.extras?.getString("open_gift") }
    private val userId by userIdLazy
    private val autoComment by autoCommentLazy
    private val openGift by openGiftLazy

    private var flutterFragment: FlutterFragment? = null
    /**
     * Starts as an empty model, so getToUid returns 0 until the first gift event arrives.
     */
    private var toUserInfo: BaseUserModel = BaseUserModel()
    private var intimacyUid: String? = null
    private lateinit var giftRealtimePlayView: TrajectoryRealtimePlayView
    private var giftSendPresenter: RelationshipGiftController? = null

    override fun getToUid(): Long {
        // A null userID maps to 0.
        return toUserInfo.userID?.toLong() ?: 0L
    }

    override fun getToUserInfo(): BaseUserModel? {
        return toUserInfo
    }

    override fun getScenes(): String {
        return "relationship"
    }

    override fun getIntimacyUid(): String? {
        return intimacyUid
    }


    /**
     * The controller needs giftRealtimePlayView, so this must run after onCreateView;
     * onViewCreated guarantees that order.
     */
    private fun subscribeGiftEvents() {
        // Track the gift receiver chosen on the Flutter page
        addDisposable(EventBus.getInstance().toObservable(GiftEventUser::class.java).observeOn(a_2.a()).subscribe {
            val giftEventUser = BaseUserModel().apply {
                userID = it.userId
                stageName = it.stageName
                avatar = it.avatar
            }
            toUserInfo = giftEventUser
            intimacyUid = it.intimacyUid
            // If the controller is not yet created or has been released, the target is still
            // stored but no refresh happens.
            giftSendPresenter?.refresh()
        })
        giftSendPresenter = RelationshipGiftController(requireActivity(), this, giftRealtimePlayView, null, GiftSendListener())
    }

    /**
     * Returns the receiver uid as text, giving "0" when no receiver has been chosen.
     */
    override fun sendGiftWorkId(): String {
        return getToUid().toString()
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the fragment. A completed send
     * is reported to Flutter as "send_gift_complete" with no arguments.
     */
    class GiftSendListener: GiftSender.GiftSendCallback {
        override fun onGiftSendComplete(giftPlayModel: EffectPlayModel) {
            FriendRelationFormatter.getInstance().sendEvent("send_gift_complete", null)
        }

        override fun onGiftSendFailure(giftId: Int, code: Int, msg: String?, giftPlayModel: EffectPlayModel?) {
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_special_relationship, container, false).also {
            giftRealtimePlayView = it.findViewById(R.id.c1)
            // Targets the "special_relation" route in surface mode and passes the three intent
            // extras, any of which may be null.
            flutterFragment = FlutterBoostFragment.a_2(SpecialRelationshipFlutterFragment::class.java)
                .c(RenderMode.surface)
                .d("special_relation")
                .e(mapOf("userId" to userId, "auto_comment" to autoComment, "open_gift" to openGift))
                .a()
            // Added through the fragment manager this fragment belongs to, into container A0 in
            // the layout just inflated.
            fragmentManager?.beginTransaction()?.add(R.id.A0, flutterFragment!!)?.commit()
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        subscribeGiftEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the controller after release makes later gift events skip refresh.
        giftSendPresenter?.release()
        giftSendPresenter = null
    }

    /**
     * Called from the activity's back handling; does nothing before onCreateView has created the
     * Flutter fragment.
     */
    fun dismissFlutterFragment() {
        flutterFragment?.Ho()
    }
}
