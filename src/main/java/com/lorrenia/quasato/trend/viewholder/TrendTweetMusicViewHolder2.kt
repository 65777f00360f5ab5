/*
 * Extends the popular content holder for music tweets with two mutually exclusive extras, a
 * promotion card and a user family banner. bind runs the base binding and then picks at most one
 * extra. A non-empty promotion card wins, otherwise a non-empty family is shown, otherwise both
 * extras are hidden. The heart view is hidden whenever an extra is shown. bindPromotionCard loads
 * the icon and text, routes clicks to a deeplink after logging them, and paints a rounded
 * left-to-right gradient. bindFamily loads a nine-patch background, icon and slogan, and opens the
 * family home page on click.
 */
package com.lorrenia.quasato.trend.viewholder

import analytics.AnalyticsTracker
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation as NinePatchTarget
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.user.model.Family
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import image.ImageLoader
import app.session.ViewUtils

class TrendTweetMusicViewHolder2(itemView: View) : PopularContentViewHolder(itemView) {

    val mUserFamilyLight: LinearLayout by bindView(R.id.user_family_light)
    val mUserFamilyIv: ImageView by bindView(R.id.user_family_iv)
    val mUserFamilySlogan: TextView by bindView(R.id.user_family_slogan)

    val justDuetLayout: LinearLayout by bindView(R.id.just_duet_layout)
    val justDuetIv: ImageView by bindView(R.id.just_duet_iv)
    val justDuetTv: TextView by bindView(R.id.just_duet_tv)

    private fun bindPromotionCard(holder: TrendTweetMusicViewHolder2?, tweet: TrendTweetMusicViewModel) {
        // Returns silently for a null holder; bind always passes this holder.
        holder ?: return
        holder.justDuetLayout.visibility = View.VISIBLE
        val promotionCard = tweet.promotionCard
        ImageLoader.with(AppContext.getContext())
            .load(promotionCard?.icon)
            .into(holder.justDuetIv)
        holder.justDuetTv.text = promotionCard?.text
        // The click listener is attached only when the card has a url; inside the block, this is
        // the url string.
        promotionCard?.url?.run {
            holder.justDuetLayout.setOnClickListener {
                onDuetCardClick(this, it)
            }
        }

        // Two-stop gradient from colorStart to colorEnd, so a start of #FF0000 and an end of
        // #0000FF fade red to blue across the width.
        val colors = IntArray(2)
        colors[0] = Color.parseColor(promotionCard!!.colorStart)
        colors[1] = Color.parseColor(promotionCard.colorEnd)
        val gd = GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            setColors(colors)
            shape = GradientDrawable.RECTANGLE
            // The radius is converted to pixels, so 6 dp becomes 18 px at a density of 3.
            cornerRadius = DensityUtils.dpToPx(6f).toFloat()
        }
        holder.justDuetLayout.setBackgroundDrawable(gd)

    }

    private fun onDuetCardClick(url: String, view: View) {
        // The click is logged before the url is opened with the application context.
        AnalyticsTracker.getInstance().logClick("trend_popular", "justduet_card", "", null)
        DeeplinkRouter.open(AppContext.getContext(), url)
    }

    private fun onFamilyClick(holder: TrendTweetMusicViewHolder2, family: Family?, view: View) {
        val context = holder.itemView.context
        // familyId can be null as far as this method goes, but the only listener that calls it is
        // attached when familyId is non-empty.
        DeeplinkRouter.open(context, DeepLinks.getFamilyHomeUrl(family?.familyId))
    }

    fun bindFamily(holder: TrendTweetMusicViewHolder2?, model: TrendTweetMusicViewModel) {
        holder ?: return
        val family = model.user?.family

        holder.mUserFamilyLight.visibility = View.VISIBLE
        // androidBackground is preferred and background is the fallback when it is null or empty,
        // so a family with no androidBackground but a background of bg.png gives bg.png.
        val familyBg: String? = when {
            TextUtils.isEmpty(family?.androidBackground) -> {
                family?.background
            }
            else -> {
                family?.androidBackground
            }
        }

        // The bitmap loads only for a non-empty background and a context that isContextAlive
        // accepts, and it goes into a NinePatchTarget that draws on the banner layout.
        if (!familyBg.isNullOrEmpty() && isContextAlive(holder.itemView.context)) {
            ImageLoader.with(holder.itemView.context).asBitmap().load(familyBg)
                .into(NinePatchTarget(holder.itemView.context, holder.mUserFamilyLight))
        }
        // The icon view is shown only when an icon is present and its context passes the check;
        // otherwise it is GONE and takes no space.
        if (!TextUtils.isEmpty(family?.icon) && isContextAlive(holder.mUserFamilyIv.context)) {
            ImageLoader.with(holder.mUserFamilyIv.context).load(family?.icon)
                .into(holder.mUserFamilyIv)
            holder.mUserFamilyIv.visibility = View.VISIBLE
        } else {
            holder.mUserFamilyIv.visibility = View.GONE
        }

        // An empty or missing slogan hides the text view rather than leaving stale text from an
        // earlier bind.
        if (!TextUtils.isEmpty(family?.slogan)) {
            holder.mUserFamilySlogan.text = family?.slogan
            holder.mUserFamilySlogan.visibility = View.VISIBLE
        } else {
            holder.mUserFamilySlogan.visibility = View.GONE
        }

        // A click listener is attached only for a family with a non-empty id.
        if (!family?.familyId.isNullOrEmpty()) {
            holder.mUserFamilyLight.setOnClickListener {
                onFamilyClick(holder, family, it)
            }
        }
        // Applied on every family bind, whether or not a click listener was set.
        ViewUtils.expandTouchArea(holder.mUserFamilyLight, 10, 10, 0, 0)
    }

    override fun bind(model: TrendTweetMusicViewModel) {
        super.bind(model)
        when {
            //展示推广卡片，用户家族卡片无论如何都不展示
            model.promotionCard?.isEmpty() == false -> {
                // The family banner is hidden first, so a recycled holder that last showed a
                // family does not show both extras.
                mUserFamilyLight.visibility = View.GONE
                heartView.visibility = View.GONE
                bindPromotionCard(this, model)
                ivCloseForYou.visibility = if(model.isSupportCardClose)  View.VISIBLE else View.GONE
                // This branch sets the close icon itself and returns, so the shared line after the
                // when runs only for the other two branches.
                return
            }
            //展示用户家族卡片，隐藏推广卡片
            model.user?.family?.isEmpty() == false -> {
                justDuetLayout.visibility = View.GONE
                heartView.visibility = View.GONE
                // bindFamily makes the banner visible again, undoing a GONE left by an earlier
                // bind of this recycled holder.
                bindFamily(this, model)
            }
            //隐藏推广卡片和用户家族卡片
            else -> {
                mUserFamilyLight.visibility = View.GONE
                // Both extras are hidden, but the heart view's visibility is left as the base
                // binding set it.
                justDuetLayout.visibility = View.GONE
            }
        }
        ivCloseForYou.visibility = if(model.isSupportCardClose)  View.VISIBLE else View.GONE

    }
}
