/*
 * Renders one danmu row: the comment text in a bubble, badge tail lights, an avatar badge and a
 * styled nickname taken from the sender's user info. bindDanmu first resets the bubble to its
 * default background, text color and hidden logo, then applies the user details, then looks up the
 * sender's barrage effect. If the effect's resources are already loaded, the bubble and logo
 * images are fetched right away; otherwise preloadEffect runs first and onEffectPrepared resumes
 * the image loading. Both images go through loadBitmap, whose callback target reports either a
 * bitmap or null.
 */
package com.lorrenia.quasato.online.chatdanmu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import a6.c_2
import b6.d_2
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchFactory
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.model.EffectModel
import bindings.DanmuItemBinding
import danmu.DanmuData
import n71.o_2
import userdisplay.AvatarLoader
import userdisplay.BadgeListBuilder
import rxutil.RxSchedulers
import formatter.NameFormatter

class OnlineDanmuItemView constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding: DanmuItemBinding = DanmuItemBinding.inflate(LayoutInflater.from(context), this)

    fun bindDanmu(danmuData: DanmuData) {
        // Defaults are reapplied on every bind because the same view is rebound for each new
        // danmu, so a previous effect's background, text color and logo must not carry over.
        binding.tvComment.setBackgroundResource(R.drawable.b)
        binding.tvComment.disableFallbackLineSpacing()
        binding.tvComment.text = danmuData.text()
        binding.barrageLogo.visibility = View.GONE
        binding.tvComment.setTextColor(ResourceUtils.getColor(SharedR.color.M1))
        danmuData.userInfo()?.let { userInfo ->
            //tail light
            val list = BadgeListBuilder.buildBadges(userInfo, danmuData.roleType())
            // A null or empty badge list clears the tail lights as well as hiding them.
            if (list?.isNotEmpty() == true) {
                binding.tailLight.setTailLights(list, true)
                binding.tailLight.visibility = View.VISIBLE
            } else {
                binding.tailLight.setTailLights(null, false)
                binding.tailLight.visibility = View.GONE
            }
            //avatar タグ
            val hasAvatar = !TextUtils.isEmpty(userInfo.extraBean?.portraitPendantInfo?.url) || !TextUtils.isEmpty(userInfo.extraBean?.portraitPendantInfo?.webpRes?.smallRes)
            with(binding.badgeAvatar) {
                applyAvatarData(
                    rawName = NameFormatter.formatName(userInfo)
                    , verifyType = userInfo.extraBean?.verifiedInfo?.verifiedType
                    , portraitUrl = userInfo.extraBean?.portraitPendantInfo?.url
                    , portraitType = userInfo.extraBean?.portraitPendantInfo?.type
                    , webpResUrl = userInfo.extraBean?.portraitPendantInfo?.webpRes?.smallRes
                    , onlyAvatar = false
                    , honourIcon = userInfo.extraBean?.honourIcon
                )
            }
            if (hasAvatar) {
                binding.tvComment.setStartMarginPx(22.dp)
            } else {
                binding.tvComment.setStartMarginPx(19.dp)
            }
            //nick name
            binding.nick.text = userInfo.nickName
            with(binding.nick) {
                AvatarLoader.setNickStyle(this, userInfo, R.color.f)
            }
            //特效加载
            userInfo.extraBean?.let { EffectManager.findEffect(it.barrageInfoId) }?.let { effect ->
                if (effect.isResLoaded) {
                    loadEffectImages(effect)
                } else {
                    o_2.h0 {
                        // preloadEffect returns the same effect it was given, so onEffectPrepared
                        // receives that effect and can load its images.
                        preloadEffect(effect)
                    }.q(RxSchedulers.io())
                        .O0(::onEffectPrepared)
                }
            }
        }
    }

    private fun preloadEffect(effect: EffectModel): EffectModel {
        EffectManager.preload(effect)
        return effect
    }

    private fun onEffectPrepared(effect: EffectModel) {
        // The view may have been detached, or its context may have ended, before this runs, so
        // images are loaded only while both checks still pass.
        if (isContextValid(context) && isAttachedToWindow) {
            loadEffectImages(effect)
        }
    }

    private fun loadEffectImages(effect: EffectModel) {
        // The two loads are independent, and each callback updates only its own view.
        loadBitmap(effect.img) { bitmap ->
            applyBubbleBackground(effect, bitmap)
        }
        loadBitmap(effect.barrageIcon) { bitmap ->
            if (bitmap != null) {
                binding.barrageLogo.setImageBitmap(bitmap)
                binding.barrageLogo.visibility = View.VISIBLE
            } else {
                binding.barrageLogo.visibility = View.GONE
            }
        }
    }

    private fun applyBubbleBackground(effect: EffectModel, bitmap: Bitmap?) {
        // If the bubble image fails to load, the default background and text color stay in place.
        bitmap ?: return
        val paddingRight = 30.dp
        // In LTR the left inset is 30dp and the right inset is 16dp, or 19dp when the effect has a
        // barrage icon; RTL swaps the two sides.
        val paddingLeft = if (TextUtils.isEmpty(effect.barrageIcon)) 16.dp else 19.dp
        val padding = if (ResourceUtils.isRtl()) {
            Rect(paddingLeft, 0.dp, paddingRight, 0.dp)
        } else {
            Rect(paddingRight, 0.dp, paddingLeft, 0.dp)
        }

        val drawable = NinePatchFactory.create(bitmap, AppContextHolder.getContext(), padding)
        binding.tvComment.setTextColor(ColorUtils.parseColor(effect.effectConfig?.textColor))
        binding.tvComment.setBackground(drawable)
    }

    private fun loadBitmap(url: String?, callback: (Bitmap?) -> Unit) {
        (if (!isContextValid(context)) null else Glide.with(this))
            ?.asBitmap()
            ?.load(url)
            ?.into(BitmapCallbackTarget(callback))
    }

    /**
     * Turns the loader's two callbacks into one function: d passes the loaded bitmap and c passes
     * null.
     */
    private class BitmapCallbackTarget(private val callback: (Bitmap?) -> Unit) : c_2<Bitmap>() {
        override fun d(resource: Bitmap, transition: d_2<in Bitmap>?) {
            callback(resource)
        }

        override fun c(placeholder: Drawable?) {
            callback(null)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is always measured unconstrained, so a long comment is not clipped to the parent;
        // OnlineDanmuLayout reads this width to size the slide.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
    }

}
