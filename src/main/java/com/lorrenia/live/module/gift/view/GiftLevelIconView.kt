/*
 * Shows a gift sender's level icon, loaded with Glide from the level info's icon URL and opening
 * that info's deeplink on tap. setLevelInfo stores the info, sets a provisional width from the
 * URL's "ratio" query parameter or from the level, and then starts the load. Level 0 icons are
 * loaded as bitmaps into a nine-patch target, and only when the caller asks for a default icon.
 * Other levels go to a drawable target that resizes the view to the image's aspect ratio. Both
 * targets report the finished drawable to loadingImageListener.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.user.model.SendGiftLevelInfo
import deeplink.DeepLinkRouter
import com.bumptech.glide.request.transition.Transition as ImageTransition
import com.bumptech.glide.request.target.DrawableImageViewTarget as DrawableImageTarget

class GiftLevelIconView(context: Context, attrs: AttributeSet? = null)  : AppCompatImageView(
    context,
    attrs
) {

    /**
     * Last info passed to setLevelInfo, null included; the click handler reads its deeplink at tap
     * time.
     */
    private var levelInfo: SendGiftLevelInfo? = null

    /**
     * Called with each finished drawable; it is cleared on detach, so it must be set again if the
     * view is reattached.
     */
    var loadingImageListener: ((Drawable) -> Unit)? = null

    // The icon width follows the "ratio" query parameter of the icon URL when it is present.
    private fun computeIconSize(url: String?, level: Int): Int {
        // A missing parameter yields null and an unparsable value yields -1f; both fall back to
        // the level-based size. For example, ratio=2.5 with a 20 px icon height dimen gives a
        // width of 50 px.
        return if (!url.isNullOrEmpty()) {
            val ratio =
                runCatching { Uri.parse(url).getQueryParameter("ratio")?.toFloat() }.getOrElse { -1f }
            if (ratio == null || ratio == -1f) {
                defaultIconSize(level)
            } else {
                (ratio * ResourceUtils.getDimen(R.dimen.gift_level_icon_height)).toInt()
            }
        } else {
            defaultIconSize(level)
        }
    }

    private fun defaultIconSize(level: Int): Int {
        return when {
            // Levels below 10 and levels of 100 or more both get 18 dp, and levels 10 to 99 get 23
            // dp.
            level < 10 -> 18.dp
            level < 100 -> 23.dp
            else -> 18.dp
        }
    }

    /**
     * Keeps the dimen height and scales the width by the drawable's intrinsic aspect ratio. If
     * that computation throws, the view becomes a square of that height.
     */
    private fun setIconSize(iv: ImageView, resource: Drawable) {
        val height = ResourceUtils.getDimen(R.dimen.gift_level_icon_height)
        try {
            val width =
                (height * (resource.intrinsicWidth.toFloat() / resource.intrinsicHeight)).toInt()
            iv.setLayoutSize(width, height)
        } catch (e: Exception) {
            iv.setLayoutSize(height, height)
        }
    }

    private fun loadLevelIcon(level: Int, levelIcon: String?, showDefaultLevelIcon: Boolean) {
        // An empty URL hides the view and loads nothing, so the previous image stays set but
        // unseen.
        if (levelIcon.isNullOrEmpty()) {
            this.visibility = GONE
            isVisible = false
            return
        }
        isVisible = true
        if (level == 0) {
            if (showDefaultLevelIcon) {
                isVisible = true
                // The request starts only while the context is alive; otherwise nothing is loaded
                // and the view keeps its prior drawable. The width comes from computeIconSize and
                // the height is fixed at 16 dp.
                context.isContextAlive.takeIf { it }?.let {
                    Glide.with(this)
                }?.asBitmap()
                    ?.load(levelIcon)?.override(
                        computeIconSize(levelIcon, level),
                        16.dp
                    )?.let {
                        it.into(LevelNinePatchTarget(context))
                    }
            } else {
                // Level 0 without the default-icon flag hides the view.
                isVisible = false
            }
        } else {
            isVisible = true
            isVisible = true
            context.isContextAlive.takeIf { it }?.let { Glide.with(this) }?.load(levelIcon)
                ?.override(computeIconSize(levelIcon, level), 16.dp)?.let {
                    it.into(LevelIconTarget())
                }
        }
    }

    private fun applyLevelIconSize(level: Int, url: String?) {
        val size = computeIconSize(url, level)
        this.setLayoutWidth(size)
    }

    /**
     * Null info is stored, which clears the deeplink, and returns early, leaving the current image
     * and visibility as they were.
     */
    fun setLevelInfo(levelInfo: SendGiftLevelInfo?, showDefaultLevelIcon: Boolean = false) {
        this.levelInfo = levelInfo
        levelInfo ?: return
        // Width is set before the load starts, so space is reserved until the target resizes the
        // view from the real drawable.
        applyLevelIconSize(levelInfo.level, levelInfo.levelIconV2)
        loadLevelIcon(levelInfo.level, levelInfo.levelIconV2, showDefaultLevelIcon)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadingImageListener = null
    }

    init {
        setOnClickListener {
            openDeeplink(context, this, it)
        }
    }

    private inner class LevelIconTarget : DrawableImageTarget(this@GiftLevelIconView) {

        override fun onResourceReady(resource: Drawable, transition: ImageTransition<in Drawable>?) {
            // Resizes first, then lets the base target set the drawable, and only then notifies
            // the listener.
            this@GiftLevelIconView.setIconSize(view as ImageView, resource)
            super.onResourceReady(resource, transition)
            loadingImageListener?.invoke(resource)
        }

    }

    private inner class LevelNinePatchTarget(context: Context) :
        NinePatchTransformation(context, this@GiftLevelIconView) {
        override fun onNinePatchReady(ninePatchDrawable: Drawable) {
            // The listener gets the nine-patch drawable only after the base transformation has
            // handled it.
            super.onNinePatchReady(ninePatchDrawable)
            loadingImageListener?.invoke(ninePatchDrawable)
        }
    }

    companion object {

        private fun openDeeplink(context: Context, view: GiftLevelIconView, clickedView: View) {
            DeepLinkRouter.open(context, view.levelInfo?.deeplink)
        }
    }
}
