/*
 * Shows a contribution ranking for a user, rank type and time window. The `create` factory puts
 * these three values into the arguments, and `onCreate` reads them back into fields.
 * `createPresenter` builds its presenter from those fields, so it gets the intended values only
 * when it runs after `onCreate`. A row's user data is replaced with the guardian's own data when
 * that user is the first guardian angel.
 */
package com.lorrenia.livelib.rank.contribution

import android.os.Bundle
import android.text.TextUtils
import com.lorrenia.livelib.rank.BaseLiveRankFragment
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import s50.LiveConfig
import uq.ContributeRankPresenter
import uq.ContributeRankPresenterImpl
import uq.ContributeRankView

class LiveContributeRankFragment : BaseLiveRankFragment<ContributeRankPresenter, ContributeRankView>(), ContributeRankView {
    companion object FACTORY {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_RANK_TYPE = "rank_type"
        private const val KEY_RANK_TIME = "rank_time"

        fun create(userId: Long, type: String, time: String): LiveContributeRankFragment {
            return LiveContributeRankFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_USER_ID, userId)
                    putString(KEY_RANK_TYPE, type)
                    putString(KEY_RANK_TIME, time)
                }
            }
        }
    }

    private var userId: Long = 0L
    private var rankType: String = ""
    private var rankTime: String = ""

    override fun getRankSource(): String {
        // A time of "24" gives the "day_" source; any other value, including an empty one, gives
        // "tol_".
        return if (rankTime == "24") {
            "day_"
        } else {
            "tol_"
        }
    }

    override fun toUserInfo(user: PartyRankingList.RankUserBean): UserInfo {
        // Uses the base conversion unless the guardian check below matches.
        var result = super.toUserInfo(user)
        val bean = LiveConfig.getGuardian()
        // If the first guardian angel is this user, show the guardian's own user data
        if (bean?.angels?.isNotEmpty() == true) {
            // Only the first angel is checked, and its ID is compared as text against the row
            // user's numeric ID.
            if (TextUtils.equals(bean.angels[0].userID, user.userInfo.userID.toString())) {
                val userModel = bean.angels[0].toUserModel()
                result = UserInfo.parseFromUserModel(userModel)
                // Roles and follow state are set on top of `parseFromUserModel`, so they come from
                // the guardian's model.
                result.roles = userModel.getRoles()
                result.followState = if (userModel.isFollowed) 1 else 0
            }
        }
        return result
    }

    override fun createPresenter(): ContributeRankPresenter = ContributeRankPresenterImpl(userId, rankType, rankTime)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0 and to empty strings.
        userId = arguments?.getLong(KEY_USER_ID) ?: 0
        rankType = arguments?.getString(KEY_RANK_TYPE) ?: ""
        rankTime = arguments?.getString(KEY_RANK_TIME) ?: ""
    }

    override fun getRankType(): String {
        return "native_ranking-rich"
    }


}
