package rankadapter

import android.content.Context
import com.lorrenia.live.model.StarModel
import com.lorrenia.quasato.profile.starlight.adapter.ProfileGiftRankAdapter

/** The gift rank list (ProfileGiftRankAdapter) under the name and listener its page uses: a row's tap and its follow button. */
class GiftRankAdapter(context: Context, rankType: Int, listener: Listener) :
    ProfileGiftRankAdapter(context, rankType, true, true, object : ProfileGiftRankAdapter.OnStarClickListener {
        override fun onClick(model: StarModel?, position: Int) = listener.onGiftRankAction(model, position)
        override fun onClickFollowState(model: StarModel?) = listener.onFollowClick(model)
    }) {

    interface Listener {
        fun onFollowClick(model: StarModel?)
        fun onGiftRankAction(model: StarModel?, position: Int)
    }

    fun setCurrentUserId(uid: String?) = setCurrentUid(uid)
}
