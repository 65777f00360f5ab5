/*
 * Draws one podium slot of a ranking header, built in code as a vertical column: rank text,
 * avatar, a one-line name, and a row with a star icon and the score. The page styles the slot
 * directly through the three setters. A Builder collects one user's values and writes them all in
 * bind, which also records the user's entry in rankItem. Binding without a user model keeps the
 * rank but clears the avatar, name and score, so a slot can be reused for a shorter list.
 */
package com.lorrenia.quasato.familylib.element

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

/**
 * One podium slot (rank 1, 2 or 3) at the head of a family ranking page: the rank, the user's
 * avatar with pendant and verified mark, the name, and the score after the page's star icon.
 * A [Builder] collects a slot's data and [Builder.bind] shows it; a slot with no user shows only
 * its rank.
 */
class AlmeLinTopUserHeadElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Views are made here and added in init; the order of the addView calls is the column's
     * top-to-bottom order.
     */
    private val rankTv = TextView(context)
    private val avatarView = BadgeAvatarView(context)
    private val nameTv = TextView(context)
    private val starIv = ImageView(context)
    private val scoreTv = TextView(context)

    /** The rank entry shown in this slot, null while the slot is empty. */
    var rankItem: AlmeLinBaseViewModel? = null
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        rankTv.textSize = 16f
        rankTv.gravity = Gravity.CENTER
        addView(rankTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The avatar view's box is 72dp square while its picture is set to 56dp, leaving 8dp on
        // each side within the box.
        addView(avatarView, LayoutParams(ResourceUtils.dpToPx(72), ResourceUtils.dpToPx(72)))
        avatarView.setAvatarSize(ResourceUtils.dpToPx(56))
        nameTv.maxLines = 1
        nameTv.gravity = Gravity.CENTER
        addView(nameTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // A LinearLayout defaults to horizontal, so the 14dp star sits to the left of the score
        // text.
        val scoreRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        val iconSize = ResourceUtils.dpToPx(14)
        scoreRow.addView(starIv, LayoutParams(iconSize, iconSize))
        scoreRow.addView(scoreTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(scoreRow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * These styling setters act on the view at once and Builder.bind does not touch them, so they
     * hold across rebinding.
     */
    fun setHeaderBackground(@DrawableRes background: Int) = setBackgroundResource(background)

    fun setStarIcon(@DrawableRes icon: Int) = starIv.setImageResource(icon)

    fun setStarTvColor(@ColorRes color: Int) = scoreTv.setTextColor(ResourceUtils.getColor(color))

    /**
     * Values left unset stay null and the rank stays 0; nothing reaches the element until bind.
     */
    class Builder(private val element: AlmeLinTopUserHeadElement) {
        private var rank = 0
        private var avatar: String? = null
        private var pendantUrl: String? = null
        private var stageName: String? = null
        private var rankScore: String? = null
        private var userModel: AlmeLinBaseViewModel? = null
        private var verifiedType: Int? = null
        private var pendantType: Int? = null
        private var pendantWebpUrl: String? = null
        private var honourIcon: String? = null

        fun setRank(rank: Int) = apply { this.rank = rank }
        fun setAvatar(avatar: String?) = apply { this.avatar = avatar }
        fun setPendantUrl(url: String?) = apply { pendantUrl = url }
        fun setStageName(name: String?) = apply { stageName = name }
        fun setRankScore(score: String?) = apply { rankScore = score }
        fun setUserModel(model: AlmeLinBaseViewModel?) = apply { userModel = model }
        fun setVerifiedType(type: Int?) = apply { verifiedType = type }
        fun setPendantType(type: Int?) = apply { pendantType = type }
        fun setPendantWebpUrl(url: String?) = apply { pendantWebpUrl = url }
        fun setHonourIcon(icon: String?) = apply { honourIcon = icon }

        fun bind() {
            element.rankTv.text = rank.toString()
            element.rankItem = userModel
            // rankItem is set before this check, so an empty slot reports null.
            if (userModel == null) {
                element.avatarView.clearImages()
                element.nameTv.text = null
                element.scoreTv.text = null
                return
            }
            // A missing verified type is passed as -1.
            element.avatarView.setAvatarInfo(avatar, verifiedType ?: -1, pendantUrl, pendantType, pendantWebpUrl, honourIcon = honourIcon)
            element.nameTv.text = stageName
            element.scoreTv.text = rankScore
        }
    }
}
