/*
 * Shows a fan group header with the user's avatar, a looping PAG decoration and a live status
 * animation, and opens the bean's deeplink on tap. bindData starts both animations and
 * stopAnimations halts them. Detaching from the window calls stopAnimations, so nothing keeps
 * playing off screen.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import chatbinding.FansGroupHeaderBinding
import com.lorrenia.chatlib.bean.MsgFansLiveStatusBean
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import image.loadImage
import org.libpag.PAGFile
import org.libpag.PAGView
import router.DeepLinkRouter

class FansGroupHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * The binding inflates into this layout on first access, so the first call to bindData or
     * stopAnimations creates the child views.
     */
    private val binding: FansGroupHeaderBinding by lazy {
        FansGroupHeaderBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun openDeeplink(view: View, bean: MsgFansLiveStatusBean) {
        DeepLinkRouter.route(view.context, bean.deeplink)
    }

    private fun playAsset(it: PAGView, url: String) {
        // Returning early while the view is already playing keeps repeated bindData calls from
        // reloading and restarting the animation.
        if (it.isPlaying) {
            return
        }
        try {
            val file = PAGFile.Load(it.context.assets, url)
            if (file != null) {
                it.setComposition(file)
                it.play()
            } else {
                it.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            it.stop()
        }
    }

    fun bindData(bean: MsgFansLiveStatusBean) {
        binding.ivAvatar.loadImage(bean.userInfo?.portraitUrl, R.color.avatar_placeholder)
        binding.pagView.setScaleMode(3)
        playAsset(binding.pagView, "pag/pag_fans_head.pag")

        binding.root.setOnDebouncedClick { openDeeplink(this@FansGroupHeaderView, bean) }

        binding.liveStatusView.startAnimation()

    }

    fun stopAnimations() {
        binding.pagView.stop()
        binding.liveStatusView.stop()
    }

    override fun onDetachedFromWindow() {
        stopAnimations()
        super.onDetachedFromWindow()
    }

    companion object
}
