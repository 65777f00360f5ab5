/*
 * Shows the contribution ranking for one live session, given a user ID and a live ID.
 * `newInstance` stores both values in the arguments, `onCreate` reads them into fields, and
 * `createPresenter` passes those fields to its presenter. Description text that reaches this view
 * through `onDescription` is passed on to an optional listener. The listener is cleared in
 * `onDestroy`, so no description reaches it after that. A row's user data is replaced with the
 * guardian's own data when that user is the first guardian angel in `LiveConfig`.
 */
package com.lorrenia.livelib.rank.singlelive

import android.os.Bundle
import android.text.TextUtils
import com.lorrenia.livelib.rank.BaseLiveRankFragment
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import s50.LiveConfig
import vq.LiveEndContributePresenter
import vq.LiveEndContributePresenterImpl
import vq.LiveEndContributeView

class LiveEndContributeRankFragment : BaseLiveRankFragment<LiveEndContributePresenter, LiveEndContributeView>(), LiveEndContributeView {
    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_LIVE_ID = "live_id"

        @JvmStatic
        fun newInstance(userId: Long, liveId: Long): LiveEndContributeRankFragment {
            return LiveEndContributeRankFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_USER_ID, userId)
                    putLong(KEY_LIVE_ID, liveId)
                }
            }
        }
    }

    private var userId: Long = 0L
    private var liveId: Long = 0L
    /**
     * Set from outside through `setListener`; while it is null, descriptions are dropped.
     */
    private var listener: ContributeListener? = null

    override fun toUserInfo(user: PartyRankingList.RankUserBean): UserInfo {
        var result = super.toUserInfo(user)
        val bean = LiveConfig.getGuardian()
        // If the first guardian angel is this user, show the guardian's own user data
        if (bean?.angels?.isNotEmpty() == true) {
            // Only the first angel is compared, its text ID against the row user's ID turned into
            // a string.
            if (TextUtils.equals(bean.angels[0].userID, user.userInfo.userID.toString())) {
                val userModel = bean.angels[0].toUserModel()
                result = UserInfo.parseFromUserModel(userModel)
                result.roles = userModel.getRoles()
                result.followState = if (userModel.isFollowed) 1 else 0
            }
        }
        return result
    }

    override fun createPresenter(): LiveEndContributePresenter = LiveEndContributePresenterImpl(userId, liveId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0 for both IDs.
        userId = arguments?.getLong(KEY_USER_ID) ?: 0
        liveId = arguments?.getLong(KEY_LIVE_ID) ?: 0
    }

    override fun onDestroy() {
        // Cleared before the base teardown so the fragment holds no reference to its host's
        // listener afterwards.
        listener = null
        super.onDestroy()
    }

    override fun getRankType(): String {
        return "native_ranking-end-contribute"
    }

    override fun getRankSource(): String {
        // An empty source, unlike the day or total prefixes used by the other contribution
        // fragment.
        return ""
    }

    override fun onDescription(descriptionText: String?) {
        listener?.onDescription(descriptionText)
    }

    interface ContributeListener {
        fun onDescription(des: String?)
    }

    fun setListener(listener: ContributeListener?) {
        this.listener = listener
    }

}
