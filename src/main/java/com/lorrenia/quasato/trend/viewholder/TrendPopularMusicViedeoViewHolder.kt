/*
 * Binds a popular music or video card, adding at most one badge strip on top of the base
 * small-recording binding. The promotion strip comes from the model's promotion card, and the
 * family strip comes from the poster's family. bind checks the promotion first, then the family,
 * and hides both strips when neither has content. Images load through Glide only when a valid
 * context is at hand. Tapping either strip opens a deep link built from the bound data.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.user.ViewStyleHelper
import com.lorrenia.quasato.user.model.Family
import com.lorrenia.starmakerapp.R
import router.CommunityRouter
import router.DeepLinkRouter

class TrendPopularMusicViedeoViewHolder(itemView: View) : TrendBaseSmallRecordingCardViewHolder(itemView) {

    /**
     * Family strip views; the family background image is drawn onto mUserFamilyLight as a
     * nine-patch.
     */
    val mUserFamilyLight: LinearLayout by bindView(this, R.id.trend_family_light)
    val mUserFamilyIv: ImageView by bindView(this, R.id.trend_family_icon)
    val mUserFamilySlogan: TextView by bindView(this, R.id.trend_family_slogan)
    /**
     * Promotion strip views, filled by bindPromotionCard.
     */
    val justDuetLayout: LinearLayout by bindView(this, R.id.trend_just_duet_layout)
    val justDuetIv: ImageView by bindView(this, R.id.trend_just_duet_icon)
    val justDuetTv: TextView by bindView(this, R.id.trend_just_duet_text)

    /**
     * The base binding runs first, and the visibility choices below are applied after it.
     */
    override fun bind(model: TrendTweetMusicViewModel) {
        super.bind(model)
        val promotionCard = model.promotionCard
        // A promotion card that is present but empty falls through to the family check, so the
        // promotion wins only when it has content.
        if (promotionCard != null && !promotionCard.isEmpty()) {
            mUserFamilyLight.visibility = View.GONE
            getTagView().visibility = View.GONE
            bindPromotionCard(this, model)
        } else if (model.user?.family != null && !model.user?.family!!.isEmpty()) {
            justDuetLayout.visibility = View.GONE
            getTagView().visibility = View.GONE
            bindFamily(this, model)
        } else {
            mUserFamilyLight.visibility = View.GONE
            justDuetLayout.visibility = View.GONE
        }
        // The close view follows the model's close flag on every branch.
        getCloseView().visibility = if (model.isSupportCardClose) View.VISIBLE else View.GONE

    }

    private fun bindPromotionCard(holder: TrendPopularMusicViedeoViewHolder?, model: TrendTweetMusicViewModel) {
        // A null holder makes this a no-op.
        holder ?: return
        holder.justDuetLayout.visibility = View.VISIBLE

        // The icon uses the application context; if that context is missing or invalid, only the
        // icon is skipped and the text and colors are still set.
        val context = AppContextHolder.getContext()
        val requestManager = if (context != null && context.isContextValid()) Glide.with(context) else null
        requestManager?.load(model.promotionCard?.icon)?.into(holder.justDuetIv)
        holder.justDuetTv.text = model.promotionCard?.text

        // A click listener is attached only when the promotion has a url.
        model.promotionCard?.url?.let { url ->
            holder.justDuetLayout.setOnClickListener { openPromotionUrl(url, it) }
        }

        // The background is a rectangle with 6dp rounded corners, shaded left to right from
        // colorStart to colorEnd.
        val drawable = GradientDrawable()
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        // The non-null assertions hold because bind calls this only after checking that
        // promotionCard is non-null.
        drawable.colors = intArrayOf(
                ColorUtils.parseColor(model.promotionCard!!.colorStart),
                ColorUtils.parseColor(model.promotionCard!!.colorEnd))
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = DensityUtils.dpToPx(6f).toFloat()
        holder.justDuetLayout.setBackgroundDrawable(drawable)
    }

    /**
     * Opens the promotion url through the deep link router using the application context.
     */
    private fun openPromotionUrl(url: String, view: View) {
        val context = AppContextHolder.getContext()
        DeepLinkRouter.openDeepLink(context, url)
    }

    fun bindFamily(holder: TrendPopularMusicViedeoViewHolder?, model: TrendTweetMusicViewModel) {
        holder ?: return
        val family = model.user?.family
        holder.mUserFamilyLight.visibility = View.VISIBLE
        // androidBackground takes priority; for example, an empty androidBackground with
        // background "x" yields "x".
        val familyBackground = if (TextUtils.isEmpty(family?.androidBackground)) family?.background else family?.androidBackground
        // The background loads as a bitmap only when a url exists and the item view's context is
        // valid.
        if (!familyBackground.isNullOrEmpty()) {
            if (holder.itemView.context.isContextValid()) {
                val context = holder.itemView.context
                val requestManager = if (context != null && context.isContextValid()) Glide.with(context) else null
                requestManager?.asBitmap()?.load(familyBackground)?.into(NinePatchTransformation(holder.itemView.context, holder.mUserFamilyLight))
            }
        }
        // The icon is shown only when it has a url and its view's context is valid; otherwise it
        // is hidden.
        if (!TextUtils.isEmpty(family?.icon) && holder.mUserFamilyIv.context.isContextValid()) {
            val context = holder.mUserFamilyIv.context
            val requestManager = if (context != null && context.isContextValid()) Glide.with(context) else null
            requestManager?.load(family?.icon)?.into(holder.mUserFamilyIv)
            holder.mUserFamilyIv.visibility = View.VISIBLE
        } else {
            holder.mUserFamilyIv.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(family?.slogan)) {
            holder.mUserFamilySlogan.text = family?.slogan
            holder.mUserFamilySlogan.visibility = View.VISIBLE
        } else {
            holder.mUserFamilySlogan.visibility = View.GONE
        }
        // The strip opens the family page only when the family has an id.
        if (!family?.familyId.isNullOrEmpty()) {
            holder.mUserFamilyLight.setOnClickListener { openFamilyPage(holder, family, it) }
        }
        ViewStyleHelper.applyStyle(holder.mUserFamilyLight, 10, 10, 0, 0)
    }

    /**
     * Builds the family url from the id and opens it with the item view's context.
     */
    private fun openFamilyPage(holder: TrendPopularMusicViedeoViewHolder, family: Family?, view: View) {
        DeepLinkRouter.openDeepLink(holder.itemView.context, CommunityRouter.buildFamilyUrl(family?.familyId))
    }
}
