/*
 * Shows a seat's relation effect: an animated background behind a token image, both loaded by
 * Glide from URLs in the relation bean. bindRelation sizes the background to the given width. For
 * friends, it uses the animated token when there is one and otherwise falls back to the static
 * intimacy URL through loadIntimacyUrl. Non-friends get both views hidden. Each load first checks
 * that the view's context is alive; if not, no request is made and the view keeps whatever image
 * it already had.
 */
package com.lorrenia.ktvlib.component

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import publish.PublishViewModel

/**
 * 房间麦位 cp 状态效果栏
 */
class MultiSeatRelationEffectViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val ivSeatRelationEffectBg by bindView<ImageView>(R.id.iv_seat_relation_effect_bg)
    private val ivSeatRelationEffectToken by bindView<ImageView>(R.id.iv_seat_relation_effect_token)

    private fun loadIntimacyUrl(bean: SeatIntimacyRelation) {
        // Set to visible first so a recycled holder that hid the token earlier shows it again; the
        // empty-URL branch hides it once more.
        ivSeatRelationEffectToken.visibility = View.VISIBLE
        if(bean.intimacyUrl.isNullOrEmpty()) {
            ivSeatRelationEffectToken.visibility = View.GONE
        } else {
            val context = ivSeatRelationEffectToken.context
            val requestManager: RequestManager? = if (context != null && context.isAlive) {
                Glide.with(context)
            } else {
                null
            }
            requestManager?.load(bean.intimacyUrl)?.dontAnimate()?.into(ivSeatRelationEffectToken)
        }
    }

    fun bindRelation(bean: SeatIntimacyRelation, effectBgContainerWidth: Int) {
        // The width is applied on every bind, even for non-friends, whose background is then
        // hidden.
        setLayoutWidth(ivSeatRelationEffectBg, effectBgContainerWidth)
        if (bean.isFriend) {
            // the animated background is skipped when the flag is set
            if(PublishViewModel.isAnimationDisabled() || bean.intimacyTokenBgAnim.isNullOrEmpty()) {
                ivSeatRelationEffectBg.visibility = View.GONE
            } else {
                ivSeatRelationEffectBg.visibility = View.VISIBLE
                val context = ivSeatRelationEffectBg.context
                val requestManager: RequestManager? = if (context != null && context.isAlive) {
                    Glide.with(context)
                } else {
                    null
                }
                requestManager?.load(bean.intimacyTokenBgAnim)?.let {
                    it.into(BgDrawableTarget(ivSeatRelationEffectBg))
                }
            }
            // Token fallback chain: with anim null and url set, the static image loads; with both
            // null or empty, the token ends up GONE.
            if(bean.intimacyTokenAnim.isNullOrEmpty()) {
                loadIntimacyUrl(bean)
            } else {
                ivSeatRelationEffectToken.visibility = View.VISIBLE
                val context = ivSeatRelationEffectToken.context
                val requestManager: RequestManager? = if (context != null && context.isAlive) {
                    Glide.with(context)
                } else {
                    null
                }
                requestManager?.load(bean.intimacyTokenAnim)?.let {
                    // TokenDrawableTarget makes an animated result loop without end, like the
                    // background's BgDrawableTarget.
                    it.into(TokenDrawableTarget(ivSeatRelationEffectToken))
                }
            }
        } else {
            // Both views must be hidden explicitly because a reused holder may still show a
            // previous friend's effect.
            ivSeatRelationEffectBg.visibility = View.GONE
            ivSeatRelationEffectToken.visibility = View.GONE
        }

    }

}
