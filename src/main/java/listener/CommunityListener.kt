package listener

import com.lorrenia.quasato.share.model.CommunityPopularItemBean

/** Told when a community of a list that the user hasn't joined is tapped to join. */
interface CommunityListener {
    fun onCommunityClick(community: CommunityPopularItemBean)
}
