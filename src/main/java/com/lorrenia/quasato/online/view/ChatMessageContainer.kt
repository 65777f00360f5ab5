/*
 * Draws a chat bubble: a nine-patch background is fetched with Glide and stretched around the
 * message TextView that the subclass supplies, with optional corner images and a tinted
 * sweep-light on animLight. loadBubbleBackground picks an animated or a static background path and
 * hands the bitmap to BubbleImageTarget. Only once the nine-patch is ready does that target load
 * the corners, start or hide the light, and notify the LoadListener. The light colour lives in
 * animLight's tag so that onAttachedToWindow can restart the light, and clearEffect removes the
 * tag, the light and the corners together. The background and text setters go to msgText, so the
 * subclass must be able to return its TextView before the first call.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.module.effect.AtUserModel
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.user.model.BubbleAnimation
import com.lorrenia.quasato.user.model.BubbleEffectConfig
import databinding.ChatMessageContainerBinding
import androidx.core.graphics.ColorUtils as c_2
import com.bumptech.glide.load.DecodeFormat as b_2
import ninepatch.NinePatchTarget

/**
 * 消息气泡容器
 *
 * - 背景可以是9图
 * - 字体可以设置颜色
 * - 可以设置尾扫光
 * - 可以设置角角动效
 */
abstract class ChatMessageContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating into this during construction means every child view exists before any subclass
     * initialiser runs.
     */
    protected val binding = ChatMessageContainerBinding.inflate(LayoutInflater.from(context), this)
    private val TAG = "ChatMessageContainer"

    /**
     * 加载状态回调
     */
    interface LoadListener {
        /**
         * Called by BubbleImageTarget after the nine-patch is applied and the corner and light
         * effects are set.
         */
        fun onLoadSuccess()
        /**
         * Called only when Glide reports a failure; the early returns in loadBubbleBackground
         * (empty path, no usable Glide) notify neither callback.
         */
        fun onLoadFailed()
    }

    // 加载状态回调
    private var loadListener: LoadListener? = null

    /**
     * 获取消息文本 TextView（用于设置背景等）
     */
    protected abstract fun getMessageText(): TextView

    // 便捷属性（懒加载，子类初始化后才能访问）
    val msgText by lazy { getMessageText() }

    /**
     * 恢复扫光颜色，当view从window移除并再次添加进来的时候
     */
    private fun restoreLightColor() {
        // The tag holds the raw colour string written by applyLightColor; clearEffect sets it to
        // null, so a cleared bubble stays dark when it is reattached.
        val lightColor = binding.animLight.tag as? String
        if (lightColor.isNullOrEmpty().not()) {
            applyLightColor(lightColor)
        }
    }

    /**
     * 重置四个角的view
     */
    private fun hideCorners() {
        // Both hiding the views and dropping their drawables ensure no earlier corner image
        // lingers in them.
        binding.ivBottomLeft.visibility = GONE
        binding.ivTopLeft.visibility = GONE
        binding.ivTopRight.visibility = GONE
        binding.ivBottomRight.visibility = GONE

        binding.ivBottomLeft.setImageDrawable(null)
        binding.ivTopLeft.setImageDrawable(null)
        binding.ivTopRight.setImageDrawable(null)
        binding.ivBottomRight.setImageDrawable(null)
    }


    /**
     * 应用尾扫光效果
     */
    private fun applyLightColor(lightColor: String?) {
        // 显示扫光 view
        binding.animLight.setVisible()
        // 设置扫光圆角为 10dp
        binding.animLight.setRadius(10.dp)

        val color = lightColor ?: "#FFFFFF"
        // 设置扫光颜色，透明度为 102/255
        val lightingColor = c_2.setAlphaComponent(ColorUtils.parseColor(color, ResourceUtils.getColor(R.color.lighting_default_color)), 102)
        binding.animLight.startLighting(lightingColor)
        // The unparsed string is stored, for example "#FFFFFF" when null was passed, so
        // restoreLightColor can parse and apply it again.
        binding.animLight.tag = color
    }

    /**
     * 清除所有动效
     * 1. 清除扫光
     * 2. 清除角角动效
     */
    fun clearEffect() {
        hideCorners()
        binding.animLight.stopAnimation()
        binding.animLight.setGone()
        // Without clearing the tag, onAttachedToWindow would restart the light that was just
        // stopped.
        binding.animLight.tag = null
    }

    /**
     * 设置泡泡的动效配置
     * @param privilegeId 用户权益 id
     * @param data 用户权益的动效配置
     */
    fun setBubbleEffect(privilegeId: String?, data: BubbleEffectConfig?) {
        // This only starts the background request; the corner and light effects follow from
        // BubbleImageTarget once the bitmap arrives.
        loadBubbleBackground(privilegeId, data)
    }

    /**
     * 加载泡泡背景图，以 9 图形式设置到消息文本上
     */
    fun loadBubbleBackground(
        privilegeId: String?,
        data: BubbleEffectConfig?,
        horPadding: Int = NinePatchTarget.defaultHorPadding(),
        verPadding: Int = NinePatchTarget.defaultVerPadding()
    ) {
        // 获取背景资源地址
        val backgroundRes = when {
            // A non-empty animated background wins and is resolved through AtUserModel with
            // privilegeId; otherwise the static path is used as given, e.g. bubbleAnimBackground
            // "" and staticBackground "a.png" gives "a.png".
            data?.bubbleAnimBackground.isNullOrEmpty().not() ->
                AtUserModel.getResourcePath(
                    privilegeId,
                    data?.bubbleAnimBackground
                )
            else -> data?.staticBackground
        }

        // With no path, the current background, effects and listener are left untouched.
        if (backgroundRes.isNullOrEmpty()) return

        // 获取 Glide 实例
        val application = AppContextHolder.getApplication()
        // The request is bound to the application rather than to this view, so it is not tied to
        // the view's lifecycle.
        val glide = when {
            application != null && application.isValidContext() -> Glide.with(application)
            else -> null
        } ?: return

        // ARGB_8888 and dontTransform hand the bitmap to NinePatchTarget at full pixel format and
        // without Glide's transformations.
        glide.asBitmap()
            .load(backgroundRes)
            .format(b_2.PREFER_ARGB_8888)
            .dontTransform()
            .into(BubbleImageTarget(data, this, privilegeId, horPadding, verPadding, context, msgText))
    }

    /**
     * Paints the nine-patch onto msgText, then applies the container's effects from the same
     * config.
     */
    class BubbleImageTarget(
        private val config: BubbleEffectConfig?,
        private val container: ChatMessageContainer,
        private val privilegeId: String?,
        private val horPadding: Int,
        private val verPadding: Int,
        context: Context,
        view: TextView
    ) : NinePatchTarget(context, view) {
        override fun getPaddingRect(): Rect {
            // Horizontal padding is used on both left and right, and vertical on top and bottom,
            // e.g. horPadding 12, verPadding 8 gives Rect(12, 8, 12, 8).
            return Rect(horPadding, verPadding, horPadding, verPadding)
        }

        override fun onNinePatchReady(ninePatchDrawable: Drawable) {
            // The background is applied first, so the corners and light appear together with it.
            super.onNinePatchReady(ninePatchDrawable)

            // 加载角角动效图片

            if (config?.isWitchAnimation() == true) {
                // loadCornerAnimations itself hides all four corners when bubbleAnimation is null.
                container.loadCornerAnimations(privilegeId, config.bubbleAnimation)
            } else {
                container.hideCorners()
            }

            if (config?.isScanning == true) {
                container.applyLightColor(config.scanningColor)
            } else {
                container.binding.animLight.setGone()
            }

            container.loadListener?.onLoadSuccess()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            container.loadListener?.onLoadFailed()
        }
    }

    /**
     * 加载泡泡角角动效图片
     */
    fun loadCornerAnimations(privilegeId: String?, bubbleAnimation: BubbleAnimation?) {
        // A null animation config hides all four corners and loads nothing.
        if (bubbleAnimation == null) {
            hideCorners()
            return
        }

        // Each corner path is this folder, "/", then the file name, e.g. folder F and "tl.webp"
        // give "F/tl.webp".
        val privilegeFolder = AtUserModel.getPrivilegeFolder(privilegeId)

        // 左上角
        if (bubbleAnimation.topLeftAnim.isNullOrEmpty().not()) {
            binding.ivTopLeft.setVisible()
            val url = "${privilegeFolder}/${bubbleAnimation.topLeftAnim}"
            // Glide bound to the view follows its lifecycle; with an invalid context the corner is
            // shown but nothing is loaded into it.
            val requestManager = if (binding.ivTopLeft.context.isValidContext()) Glide.with(binding.ivTopLeft) else null
            requestManager?.load(url)?.into(binding.ivTopLeft)
        } else {
            binding.ivTopLeft.setGone()
        }

        // 右下角
        if (bubbleAnimation.bottomRightAnim.isNullOrEmpty().not()) {
            binding.ivBottomRight.setVisible()
            val url = "${privilegeFolder}/${bubbleAnimation.bottomRightAnim}"
            val requestManager = if (binding.ivBottomRight.context.isValidContext()) Glide.with(binding.ivBottomRight) else null
            requestManager?.load(url)?.into(binding.ivBottomRight)
        } else {
            binding.ivBottomRight.setGone()
        }

        // 右上角
        if (bubbleAnimation.topRightAnim.isNullOrEmpty().not()) {
            binding.ivTopRight.setVisible()
            val url = "${privilegeFolder}/${bubbleAnimation.topRightAnim}"
            val requestManager = if (binding.ivTopRight.context.isValidContext()) Glide.with(binding.ivTopRight) else null
            requestManager?.load(url)?.into(binding.ivTopRight)
        } else {
            binding.ivTopRight.setGone()
        }

        // 左下角
        if (bubbleAnimation.bottomLeftAnim.isNullOrEmpty().not()) {
            binding.ivBottomLeft.setVisible()
            val url = "${privilegeFolder}/${bubbleAnimation.bottomLeftAnim}"
            val requestManager = if (binding.ivBottomLeft.context.isValidContext()) Glide.with(binding.ivBottomLeft) else null
            requestManager?.load(url)?.into(binding.ivBottomLeft)
        } else {
            binding.ivBottomLeft.setGone()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-applies the colour kept in the tag, since the light does not carry on by itself after
        // detach.
        restoreLightColor()
    }

    // ========== 以下方法委托给 msgText 处理 ==========

    override fun setBackgroundResource(resId: Int) {
        // Backgrounds go to msgText, not to the container, so the bubble follows the text's
        // bounds.
        msgText.setBackgroundResource(resId)
    }

    override fun setBackground(background: Drawable?) {
        msgText.background = background
    }

    fun setLoadListener(listener: LoadListener) {
        // Only one listener is held; each call replaces the previous one.
        loadListener = listener
    }

    fun setMessageText(msg: CharSequence?) {
        msgText.text = msg
    }

    fun setTextColor(@ColorInt textColor: Int) {
        msgText.setTextColor(textColor)
    }

    fun setTextSize(textSize: Float) {
        // The Kotlin property calls TextView.setTextSize(float), so the value is taken in sp.
        msgText.textSize = textSize
    }

}
