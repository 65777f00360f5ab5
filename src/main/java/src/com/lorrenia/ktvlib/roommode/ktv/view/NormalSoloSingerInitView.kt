/*
 * Shows an intro card for a solo singer: a description built from the nickname, a circular avatar
 * and a looping animation. bindSinger fills the card, starts the animation, shows the view and
 * wires an avatar tap through FragmentFactory.setUserCardClick; hide and detaching both stop the
 * animation.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.shared.resource.R as SharedResR
import viewbinding.SoloSingerInitBinding
import zx.FragmentFactory

class NormalSoloSingerInitView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding: SoloSingerInitBinding

    init {
        binding = SoloSingerInitBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun hide() {
        visibility = View.GONE
        binding.singingAnimView.stop()
    }

    fun bindSinger(roomId: Long, singer: Singer) {
        val nickName = singer.userInfo?.nickName ?: ""
        // A missing nickname becomes an empty string inside the formatted description.
        val desString = ResourceUtils.getString(SharedResR.string.fU, nickName)
        binding.tvSingerDesc.text = desString
        val requestManager = if (isContextValid(context)) Glide.with(this) else null
        // Callers must pass a singer with non-null userInfo; the !! throws otherwise when the
        // context is valid.
        requestManager?.load(singer.userInfo!!.profile_image)?.placeholder(R.drawable.A)
            ?.circleCrop()?.into(binding.ivSingerAvatar)

        binding.singingAnimView.start()
        visibility = View.VISIBLE
        FragmentFactory.setUserCardClick(roomId, binding.ivSingerAvatar, singer.userInfo, "singing_user")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animation so it does not keep running after the view leaves the window.
        binding.singingAnimView.stop()
    }
}
