/*
 * Shows recommended communities in one of two styles: a card for the first community, or a
 * four-column grid of up to four items fed to a LegoAdapter. setStyleAndListener has to run before
 * setCommunitiesData, because the stored style picks the path the data takes. The grid component
 * also keeps whichever listener is set at that moment. Joining is not done here: the join button
 * passes the community id and title to the listener, and the caller reports the result through
 * updateJoinState, which relabels the card or refreshes the matching grid items.
 */
package com.lorrenia.quasato.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.therouter.TheRouter
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.share.component.SMCommunitiesComponent
import com.lorrenia.quasato.share.model.CommunityPopularItemBean
import com.lorrenia.quasato.share.model.CommunityPopularListRsp
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import databinding.ViewSmCommunitiesBinding
import animation.CustomItemAnimator
import tracker.CommunityTracker
import image.ImageLoader
import router.CommunityRouter

class SMCommunitiesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding : ViewSmCommunitiesBinding = ViewSmCommunitiesBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set only in card style by bindSingleCommunity; until then the card's click handlers do
     * nothing.
     */
    private var currentBean: CommunityPopularItemBean? = null
    /**
     * Kept for the "see all" click; it is set only when the response has a non-null community
     * list.
     */
    private var popularListRsp: CommunityPopularListRsp? = null
    private var recordingId: String? = null

    /**
     * Defaults to card style, so data set before any style call takes the card path.
     */
    private var mStyle = STYLE_CARD

    private val adapter = LegoAdapter()

    private var clickListener: CommunityClickListener? = null

    init {
        binding.tvJoinNew.setOnDebouncedClick {
            val bean = currentBean ?: return@setOnDebouncedClick
            // A community the user has joined or created opens directly; any other sends the join
            // request to the listener. createUserId is compared as a string with the current user
            // id.
            if (bean.isJoin == true || bean.createUserId.toString() == UserManager.getUserId()) {
                CommunityRouter.launchCommunity(binding.tvJoinNew.context, bean.cId)
            } else {
                CommunityTracker.track("community_recordingfinishpage_card_click", bean.cId, bean.rInfo)
                clickListener?.onCommunityJoinClick(bean.cId, bean.title)
            }
        }
        binding.tvCommunityDesc.setOnDebouncedClick {
            openCommunity()
        }
        binding.tvCommunityName.setOnDebouncedClick {
            openCommunity()
        }
        binding.ivCommunityAvatar.setOnDebouncedClick {
            openCommunity()
        }
        binding.tvSeeAll.setOnDebouncedClick {
            val response = popularListRsp ?: return@setOnDebouncedClick
            CommunityTracker.track("community_recordingfinishpage_card_showall_click")
            // recordingId is added only when non-empty, and the whole response is passed on as a
            // JSON string.
            TheRouter.build("sm://community/popular_new").fillParams {
                if (!recordingId.isNullOrEmpty()) it.putString("recordingId", recordingId)
                it.putString("community_recommendation_info", Gsons.get().toJson(response))
            }.navigation(context)
        }
    }

    private fun setupRecyclerView() {
        // Four columns match the four items that submitCommunityItems keeps, so the grid shows one
        // row.
        binding.rvCommunities.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        binding.rvCommunities.adapter = adapter
        binding.rvCommunities.itemAnimator = CustomItemAnimator()
        adapter.D(true)
        adapter.A(true)
        adapter.B(true)
        adapter.C(true)

        // The component gets clickListener's current value, which setStyleAndListener assigns
        // before calling this.
        adapter.x(SMCommunitiesComponent(clickListener))
    }

    private fun openCommunity() {
        val bean = currentBean ?: return
        CommunityTracker.track("community_recordingfinishpage_card_showcommunity_click", bean.cId, bean.rInfo)
        CommunityRouter.launchCommunity(binding.tvJoinNew.context, bean.cId)
    }

    /**
     * Only the first community is shown; a null or empty list leaves the previous card as it was.
     */
    private fun bindSingleCommunity(data: List<CommunityPopularItemBean>?) {
        val bean = data?.firstOrNull() ?: return
        currentBean = bean
        binding.tvCommunityName.text = bean.title
        binding.tvCommunityDesc.text = bean.desc
        ImageLoader.loadImage(binding.ivCommunityAvatar, bean.cover)
        // The same joined-or-creator check as the join click, so the label matches what a click
        // will do.
        if (bean.isJoin == true || bean.createUserId.toString() == UserManager.getUserId()) {
            binding.tvJoinNew.text = ResourceUtils.getString(R.string.community_enter)
        } else {
            binding.tvJoinNew.text = ResourceUtils.getString(R.string.community_join)
        }
        CommunityTracker.track("community_recordingfinishpage_card_showcommunity_show",
                bean.cId,
                bean.rInfo)
    }

    private fun submitCommunityItems(data: List<SMCommunitiesComponent.CommunityModel>?) {
        data ?: return
        // At most the first four models are submitted.
        adapter.q(data.take(4))
    }

    /**
     * A style other than the two constants changes no visibility and skips grid setup. Calling
     * again with STYLE_LIST runs setupRecyclerView again.
     */
    fun setStyleAndListener(style: Int, recordingId: String?, onCommunityClickListener: CommunityClickListener) {
        this.mStyle = style
        this.recordingId = recordingId
        clickListener = onCommunityClickListener

        when (style) {
            STYLE_CARD -> {
                binding.rvCommunities.isVisible = false
                binding.clCommunityCard.isVisible = true
            }
            STYLE_LIST -> {
                binding.rvCommunities.isVisible = true
                binding.clCommunityCard.isVisible = false
                setupRecyclerView()
            }
        }
    }

    fun updateJoinState(communityId: Long?, isJoin: Boolean) {
        if (mStyle == STYLE_CARD) {
            val bean = currentBean ?: return
            // In card style, updates for any other community are ignored.
            if (bean.cId != communityId) return
            bean.isJoin = isJoin
            if (bean.isJoin == true || bean.createUserId.toString() == UserManager.getUserId()) {
                binding.tvJoinNew.text = ResourceUtils.getString(R.string.community_enter)
            } else {
                binding.tvJoinNew.text = ResourceUtils.getString(R.string.community_join)
            }
        } else {
            // In list style, every model whose community id matches has its join flag changed in
            // place and is passed to the adapter again.
            val items = adapter.items
                .filterIsInstance<SMCommunitiesComponent.CommunityModel>()
                .filter { it.item?.cId == communityId }
            items.forEach { item ->
                item.item?.isJoin = isJoin
                adapter.w(item)
            }
        }
    }

    fun setCommunitiesData(rsp: CommunityPopularListRsp?) {
        // A null response or null community list returns early and keeps all stored state.
        val response = rsp ?: return
        val bean = response.communityList ?: return
        popularListRsp = response
        if (mStyle == STYLE_CARD) {
            bindSingleCommunity(bean)
        } else {
            // Each model is keyed by its community id as a string.
            val models = bean.map { SMCommunitiesComponent.CommunityModel(it.cId.toString(), it) }
            submitCommunityItems(models)
        }
    }

    /**
     * Lets the host handle join requests, then report back through updateJoinState.
     */
    interface CommunityClickListener {
        fun onCommunityJoinClick(communityId: Long?, title: String?)
    }

    companion object {
        const val STYLE_CARD = 1
        const val STYLE_LIST = 2
    }
}
