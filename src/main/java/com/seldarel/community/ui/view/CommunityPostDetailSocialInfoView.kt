/*
 * Shows a community card for a post, with its cover, name, optional description and a join label,
 * or hides itself when no community info is given. Tapping the card or its join button opens the
 * community through CommunityRouter with the same source tag.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import nk.SocialInfoBinding
import x90.CommunityRouter

/**
 * 社团信息
 *
 */
class CommunityPostDetailSocialInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val binding: SocialInfoBinding = SocialInfoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Click handlers are attached again on each call, so they always capture the latest
     * communityInfo; a null isJoin is treated like false and picks string jp for the join label.
     */
    fun setData(communityInfo: BasicCommunityInfo?) {
        if (communityInfo == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            //设置封面
            val socialCover = binding.socialCover
            // 仅在宿主仍存活时加载图片
            val requestManager = if (isContextAlive(socialCover.context)) Glide.with(socialCover) else null
            // When the context is not alive, requestManager is null and the whole chain is
            // skipped, so no new cover is loaded.
            requestManager?.load(communityInfo.cover)?.placeholder(SharedViewR.drawable.U0)?.into(binding.socialCover)
            //更新社团名称
            binding.socialName.text = communityInfo.title
            //社团简介
            binding.socialIntroduce.visibility =
                if (communityInfo.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.socialIntroduce.text = communityInfo.desc
            // 加入按钮
            binding.socialJoinText.text =
                ResourceUtils.getString(
                    if (communityInfo.isJoin == true)
                        SharedResourceR.string.gc
                    else
                        SharedResourceR.string.jp
                )

            //社团点击事件
            binding.socialRoot.setOnDebouncedClick {
                CommunityRouter.openCommunity(binding.socialRoot.context, communityInfo.cId, "community_detail_card")
            }
            // The join button opens the community page exactly as a tap on the card does.
            binding.socialJoinContainer.setOnDebouncedClick {
                CommunityRouter.openCommunity(binding.socialRoot.context, communityInfo.cId, "community_detail_card")
            }
        }
    }
}
