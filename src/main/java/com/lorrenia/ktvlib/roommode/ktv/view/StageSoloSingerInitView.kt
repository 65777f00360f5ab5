package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.online.smgateway.bean.Singer
import databinding.ViewStageSoloSingerInitBinding
import ktvhelper.FragmentFactory
import userinfo.bindUserInfo
import userinfo.toTailLights

/**
 * Shows the solo singer's name, avatar and a random tip while the singing animation plays.
 */
internal class StageSoloSingerInitView : FrameLayout {
    private val binding: ViewStageSoloSingerInitBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewStageSoloSingerInitBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Stops the animation before hiding so it does not keep running while the view is gone.
     */
    fun hide() {
        binding.singingAnim.stop()
        visibility = GONE
    }

    fun show(roomId: Long, singer: Singer) {
        binding.singingAnim.start()
        binding.singerName.text = singer.userName

        // Avatar and tail lights are set only when user info is present; otherwise they keep what
        // an earlier show() set.
        singer.userInfo?.let { userInfo ->
            binding.singerAvatar.bindUserInfo(userInfo)
            binding.tailLight.setTailLights(singer.userInfo.toTailLights())
        }

        val text = ResourceUtils.getStringArray(R.array.c)
        // Picks one tip from the string array at random on every show.
        binding.tipText.text = text[ScreenUtils2.randomInt(0, text.size)]

        FragmentFactory.setUserCardClick(roomId, binding.singerAvatar, singer.userInfo, "singing_user")
        FragmentFactory.setUserCardClick(roomId, binding.singerName, singer.userInfo, "singing_user")

        visibility = VISIBLE
    }

    /**
     * Stops the animation even when the view leaves the window without hide() being called.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.singingAnim.stop()
    }
}
