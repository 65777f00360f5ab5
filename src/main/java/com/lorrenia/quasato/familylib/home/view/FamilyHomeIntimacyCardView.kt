/*
 * Shows an intimacy card pairing the current user with a friend inside a family, or hides itself
 * when no card data is given. bind is the only entry point: it sets visibility, loads the
 * relationship and score icons, styles the card from the relationship number, shows yesterday's
 * intimacy only when positive, and fills both avatars and names. Click listeners are replaced on
 * each bind and capture the passed bean and familyId, so every click routes to a family,
 * relationship or profile deep link built from the latest data.
 */
package com.lorrenia.quasato.familylib.home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.familyinterface.bean.FamilyIntimacyBean
import com.lorrenia.quasato.familylib.R
import databinding.FamilyHomeIntimacyCardViewBinding
import router.CommunityRouter
import router.DeepLinkRouter

class FamilyHomeIntimacyCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

    private val binding = FamilyHomeIntimacyCardViewBinding.inflate(LayoutInflater.from(context), this, true)

    private fun openFamilyLink(familyId: String, it: View) {
        // Opens the family's intimacy page with the card root's context.
        DeepLinkRouter.open(binding.intimacyCardRoot.context, CommunityRouter.familyIntimacyLink(familyId))
    }

    private fun openIntimacyDeeplink(familyIntimacyBean: FamilyIntimacyBean?, it: View) {
        DeepLinkRouter.open(binding.imgRelationship.context, familyIntimacyBean?.deeplink)
    }

    /**
     * Uses the clicked view's context; when meUser is null, userProfileLink receives a null id.
     */
    private fun openMeProfile(familyIntimacyBean: FamilyIntimacyBean?, it: View) {
        DeepLinkRouter.open(it.context, CommunityRouter.userProfileLink(familyIntimacyBean?.meUser?.userID))
    }

    private fun openFriendProfile(familyIntimacyBean: FamilyIntimacyBean?, it: View) {
        DeepLinkRouter.open(it.context, CommunityRouter.userProfileLink(familyIntimacyBean?.friendUser?.userID))
    }

    fun bind(initmacyCard: FamilyIntimacyBean?, familyId: String) {
        // A null card only hides the view; images and listeners from an earlier bind stay
        // attached.
        if (initmacyCard == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        binding.intimacyCardRoot.setOnClickListener {
            openFamilyLink(familyId, it)
        }
        // Each Glide request is built only while that image view's context is alive; otherwise the
        // previous image remains.
        binding.imgRelationship.context?.takeIf { it.isContextAlive() }?.let { Glide.with(it) }?.load(initmacyCard.relationshipIcon)?.into(binding.imgRelationship)
        binding.imgIntimacyScore.context?.takeIf { it.isContextAlive() }?.let { Glide.with(it) }?.load(initmacyCard.intimacyScoreIcon)?.into(binding.imgIntimacyScore)

        binding.imgRelationship.setOnClickListener {
            openIntimacyDeeplink(initmacyCard, it)
        }

        // relationship is parsed from a string, and values 1 to 4 each select their own card
        // background, relationship background and text color, e.g. "3" gives 3 and the _3
        // drawables. A null, non-numeric or other value keeps whatever styling was applied before.
        when (initmacyCard.relationship?.toIntOrNull()) {
            4 -> {
                binding.intimacyCardRoot.setBackgroundResource(R.drawable.bg_intimacy_card_4)
                binding.relationshipBg.setBackgroundResource(R.drawable.bg_intimacy_relation_4)
                binding.txtIntimacy.setTextColor(Color.parseColor("#7EA3F9"))
            }
            3 -> {
                binding.intimacyCardRoot.setBackgroundResource(R.drawable.bg_intimacy_card_3)
                binding.relationshipBg.setBackgroundResource(R.drawable.bg_intimacy_relation_3)
                binding.txtIntimacy.setTextColor(Color.parseColor("#A66FFD"))
            }
            2 -> {
                binding.intimacyCardRoot.setBackgroundResource(R.drawable.bg_intimacy_card_2)
                binding.relationshipBg.setBackgroundResource(R.drawable.bg_intimacy_relation_2)
                binding.txtIntimacy.setTextColor(Color.parseColor("#FA72A1"))
            }
            1 -> {
                binding.intimacyCardRoot.setBackgroundResource(R.drawable.bg_intimacy_card_1)
                binding.relationshipBg.setBackgroundResource(R.drawable.bg_intimacy_relation_1)
                binding.txtIntimacy.setTextColor(Color.parseColor("#FF81E1"))
            }
            else -> {
            }
        }
        // A null count counts as 0, so 0 or null hides both the number and the score icon, while a
        // count such as 1500 is shown through NumberFormatUtils.
        if ((initmacyCard.yesterdayIntimacy ?: 0L) > 0) {
            binding.txtIntimacy.text = NumberFormatUtils.formatNumber(initmacyCard.yesterdayIntimacy ?: 0L)
            binding.txtIntimacy.visibility = View.VISIBLE
            binding.imgIntimacyScore.visibility = View.VISIBLE
        } else {
            binding.txtIntimacy.visibility = View.GONE
            binding.imgIntimacyScore.visibility = View.GONE
        }
        // Both avatars use the same profile-link helper pattern, each with its own user's id.
        binding.avatarMe.loadAnimatedAvatar(initmacyCard.meUser?.avatar)
        binding.avatarMe.setOnClickListener { openMeProfile(initmacyCard, it) }
        binding.avatarFriend.loadAnimatedAvatar(initmacyCard.friendUser?.avatar)
        binding.avatarFriend.setOnClickListener { openFriendProfile(initmacyCard, it) }
        binding.txtMeName.text = initmacyCard.meUser?.stageName
        binding.txtFriendName.text = initmacyCard.friendUser?.stageName
    }
}
