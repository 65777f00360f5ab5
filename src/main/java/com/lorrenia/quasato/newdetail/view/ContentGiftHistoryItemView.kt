/*
 * Renders one gift history entry: avatar, sender name, message text, gift icon and an "xN" count.
 * setData fills every view from a nullable bean, and a tap on the avatar goes to the sender's
 * profile through openUserProfile.
 */
package com.lorrenia.quasato.newdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ext.animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.animateScale
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.newdetail.model.SmHistoryActivityItemBean
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.starmakerapp.R
import databinding.ContentGiftHistoryItemBinding
import image.ImageLoader
import router.CommunityRouter
import router.DeepLinkRouter

class ContentGiftHistoryItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {


    private val binding =
        ContentGiftHistoryItemBinding.bind(View.inflate(context, R.layout.of, this))


    fun setData(bean: SmHistoryActivityItemBean?) {
        ImageLoader.loadWithPlaceholder(binding.ivHeadPhoto, bean?.image, drawable.H2)
        binding.tvUserName.disableFallbackLineSpacing()
        binding.tvUserName.text = bean?.gift?.nick
        binding.tvContent.text = bean?.content
        // Posted so it runs after layout, when tvContent has a measured width; the name is then
        // capped at that width plus 6dp.
        binding.tvUserName.post {
            binding.tvUserName.maxWidth = binding.tvContent.width + dpToPx(6f)
        }
        // Without a gift, the content block and the count are hidden, while the avatar, name and
        // gift icon are still bound.
        if (bean?.gift == null) {
            binding.layoutContent.setGone()
            binding.tvCount.setGone()
        } else {
            binding.layoutContent.setVisible()
            binding.tvContent.setVisible()
            // Example: a count of 3 shows "x3".
            binding.tvCount.text = "x${bean?.gift?.count}"
            // After 300ms the count shrinks from twice its size back to normal while fading in,
            // both over 300ms.
            binding.tvCount.postDelayedIfAttached({
                binding.tvCount.animateScale(2f, 1f, 2f, 1f, 300)
                binding.tvCount.animateAlpha(0f, 1f, 300)
            }, 300)
        }
        ImageLoader.load(binding.ivGift, bean?.iconImg)
        binding.ivHeadPhoto.setOnDebouncedClick {
            openUserProfile(this, bean)
        }
    }

    private fun openUserProfile(view: ContentGiftHistoryItemView, bean: SmHistoryActivityItemBean?) {
        // A null bean or a null userId passes null to buildUserProfileUrl.
        val id = bean?.userId
            ?.toString()
        DeepLinkRouter.open(
            view.context,
            CommunityRouter.buildUserProfileUrl(
                id
            )
        )
    }
}
