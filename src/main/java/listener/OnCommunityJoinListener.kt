package listener

import com.lorrenia.quasato.share.model.CommunityPopularItemBean

/** A list page that joins the community the list's row asks it to ([CommunityListener]'s tap). */
interface OnCommunityJoinListener : CommunityListener {
    fun onJoinClick(community: CommunityPopularItemBean)

    override fun onCommunityClick(community: CommunityPopularItemBean) = onJoinClick(community)
}
