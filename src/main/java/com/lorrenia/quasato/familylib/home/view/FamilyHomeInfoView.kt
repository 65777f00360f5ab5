/*
 * Renders a family's header: cover, name, label icon, star tag, ID, member count, experience
 * progress, level icon and announcement. setFamilyData copies the family's id, description and
 * level link into fields, and the listeners registered once in init read those fields when
 * clicked. Other listeners are re-registered on each bind and capture the bound family bean. Width
 * limits and the ellipsis check are posted to the view queue, so they run after layout with
 * measured sizes.
 */
package com.lorrenia.quasato.familylib.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeNewBean
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.shared.resource.R
import databinding.FamilyHomeInfoViewBinding
import dialogs.DialogHelper
import router.CommunityRouter
import router.DeepLinkRouter

class FamilyHomeInfoView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Declared above the init block, so the binding already exists when init attaches its
     * listeners.
     */
    private val binding = FamilyHomeInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * These three fields hold values from the last bound family; the init listeners read them at
     * click time, not when they are registered.
     */
    private var familyId: String? = null
    private var announcementText: String? = null
    private var levelLink: String? = null

    private fun openFamilyLabelLink(familyInfoBean: FamilyInfoBean) {
        DeepLinkRouter.open(context, familyInfoBean.familyLabel?.deeplink)
    }

    private fun openStarFamilyDescLink(familyInfoBean: FamilyInfoBean) {
        DeepLinkRouter.open(binding.tvStarFamily.context, familyInfoBean.starFamilyDescUrl)
    }

    private fun openLevelDetailLink(familyInfoBean: FamilyInfoBean) {
        // Falls back to the family detail page for the stored familyId when the bean's level link
        // is null or empty.
        val link = if (familyInfoBean.levelLink.isNullOrEmpty()) CommunityRouter.familyDetailLink(familyId) else familyInfoBean.levelLink
        DeepLinkRouter.open(binding.expHolder.context, link)
    }

    fun setFamilyData(familyData: FamilyHomeNewBean) {
        // A bean without a family changes nothing, so the fields and views keep the data from the
        // previous bind.
        familyData.family?.let { family ->
            this.familyId = family.id
            this.announcementText = family.desc
            this.levelLink = family.levelLink
            binding.familyCover.bindImages(family.coverUrl, family.portraitUrl)
            binding.txtFamilyName.text = family.name ?: ""
            binding.txtFamilyName.requestFocus()
            if (family.familyLabel?.icon.isNullOrEmpty().not()) {
                binding.iconFamilyTopic.visibility = View.VISIBLE
                (if (context.isContextAlive()) Glide.with(this) else null).also {
                    it?.load(family.familyLabel?.icon)?.into(binding.iconFamilyTopic)
                }
                // Re-registered on every bind so the click opens the label link of the current
                // family.
                binding.iconFamilyTopic.setOnDebouncedClick {
                    openFamilyLabelLink(family)
                }
            } else {
                binding.iconFamilyTopic.visibility = View.GONE
            }
            // Star families get 4 dp of bottom margin under the experience container and other
            // families get 8 dp.
            binding.expContainer.setMarginsPx(0, 0, 0, if (family.isStarFamily) dpToPx(4) else dpToPx(8))
            binding.tvStarFamily.visibility = if (family.isStarFamily) View.VISIBLE else View.GONE
            binding.tvStarFamily.setOnDebouncedClick {
                openStarFamilyDescLink(family)
            }
            binding.expHolder.setOnDebouncedClick {
                openLevelDetailLink(family)
            }
            binding.txtFamilyId.text = ResourceUtils.getString(R.string.family_id_prefix) + " ${family.showId}"
            binding.txtOnline.text = ResourceUtils.getString(R.string.family_member_prefix) + " ${ResourceUtils.getFormatString(R.string.member_count_format, family.totalCount, family.maxCount)}"
            // Posted so both widths are measured first; the member text is capped to the row width
            // minus the arrow and 7 dp, e.g. a 200 px row, a 24 px arrow and 21 px at 3x density
            // give 155 px.
            binding.onlineLayout.post {
                binding.txtOnline.maxWidth = binding.onlineLayout.width - binding.onlineArrow.width - dpToPx(7)
            }
            // The label sums the free and paid parts, e.g. free 30 of 100 plus paid 20 of 50 gives
            // 50 of 150, while eleExp receives the four parts separately.
            val value = family.getFreeExpValue() + family.getPaidExpValue()
            val total = family.getFreeExpLimit() + family.getPaidExpLimit()
            binding.txtExp.text = ResourceUtils.getFormatString(R.string.exp_progress_format, value, total)
            (if (context.isContextAlive()) Glide.with(this) else null).also {
                it?.load(family.level?.icon)?.into(binding.imgLevel)
            }

            // Visibility depends only on whether the icon URL is empty, not on whether the Glide
            // load ran.
            binding.imgLevel.visibility = if (TextUtils.isEmpty(family.level?.icon)) View.GONE else View.VISIBLE
            binding.eleExp.setExperience(family.getPaidExpLimit(), family.getPaidExpValue(), family.getFreeExpLimit(), family.getFreeExpValue())
            // 家族头像为空时调整无公告区域的高度
            if (family.portraitUrl.isNullOrEmpty()) {
                binding.announcementNoneContainer.setLayoutHeight(7)
                binding.announcementTopHolder.visibility = View.GONE
            }
            // 有公告信息，并且已经加入家族
            if (!family.desc.isNullOrEmpty() && family.isInFamily()) {
                binding.announcementContainer.visibility = View.VISIBLE
                binding.announcementNoneContainer.visibility = View.GONE
                binding.txtAnnouncement.text = family.desc ?: ""
                // Posted because the text layout only exists after layout; the arrow appears when
                // the last line has ellipsized characters, meaning the announcement is cut off.
                binding.txtAnnouncement.post {
                    binding.txtAnnouncement.layout?.let {
                        if (it.lineCount > 0) {
                            val ellipsisCount = it.getEllipsisCount(it.lineCount - 1)
                            if (ellipsisCount > 0) {
                                binding.iconAnnouncementArrow.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            } else {
                binding.announcementContainer.visibility = View.GONE
                binding.announcementNoneContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Listeners set once; clicks before setFamilyData, or with empty stored values, do nothing.
     */
    init {
        binding.familyInfoRoot.setOnDebouncedClick {
            if (familyId.isNullOrEmpty().not()) {
                DeepLinkRouter.open(context, CommunityRouter.familyDetailLink(familyId))
            }
        }
        binding.announcementContainer.setOnDebouncedClick {
            // The dialog opens only for a non-empty announcement.
            announcementText?.takeIf { !it.isNullOrEmpty() }?.let {
                DialogHelper.createAlertDialog(context, ResourceUtils.getString(R.string.announcement_dialog_title), announcementText, ResourceUtils.getString(R.string.dialog_confirm), true) { dialog, _ ->
                    dialog?.dismiss()
                }?.show()
            }
        }
        binding.eleExp.setOnDebouncedClick {
            if (levelLink.isNullOrEmpty().not()) {
                DeepLinkRouter.open(binding.eleExp.context, levelLink)
            }
        }
        // Unlike expHolder, the level icon opens the stored levelLink without the detail-page
        // fallback.
        binding.imgLevel.setOnDebouncedClick {
            if (levelLink.isNullOrEmpty().not()) {
                DeepLinkRouter.open(binding.eleExp.context, levelLink)
            }
        }
        // The member-count text and its arrow open the same online-members link.
        binding.txtOnline.setOnDebouncedClick {
            if (familyId.isNullOrEmpty().not()) {
                DeepLinkRouter.open(binding.txtOnline.context, CommunityRouter.familyOnlineLink(familyId))
            }
        }
        binding.onlineArrow.setOnDebouncedClick {
            if (familyId.isNullOrEmpty().not()) {
                DeepLinkRouter.open(binding.txtOnline.context, CommunityRouter.familyOnlineLink(familyId))
            }
        }
    }
}
