/*
 * Shows the current solo singer on stage: name, avatar, tail lights and a randomly chosen tip
 * line, with a looping singing animation. show fills every field and makes the view visible, and
 * hide stops the animation and removes the view from layout. onDetachedFromWindow also stops the
 * animation, so it does not keep running if the view leaves the window without hide being called.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.Singer
import databinding.ViewStageSoloSingerInitBinding
import userinfo.tailLightFlag
import zx.FragmentFactory
import zx.UserInfoBinder
import kotlin.random.Random

internal class StageSoloSingerInitView : FrameLayout {
    private val binding: ViewStageSoloSingerInitBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewStageSoloSingerInitBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun hide() {
        binding.singingAnim.stop()
        visibility = GONE
    }

    /**
     * Can be called again while visible to switch singers, since each call overwrites the text,
     * avatar, tip and click targets.
     */
    fun show(roomId: Long, singer: Singer) {
        binding.singingAnim.start()
        binding.singerName.text = singer.userName

        // Avatar and tail lights are only rebound when userInfo is present, so with a null
        // userInfo they keep whatever the previous singer set.
        singer.userInfo?.let { userInfo ->
            UserInfoBinder.bindUserInfo(binding.singerAvatar, userInfo)
            binding.tailLight.setTailLights(singer.userInfo.tailLightFlag(), null)
        }

        // The tip array must not be empty, because Random.nextInt(0, 0) throws; with three
        // entries, nextInt(0, 3) yields an index from 0 to 2.
        val text = ResourceUtils.getStringArray(R.array.ktv_stage_solo_tips)
        binding.tipText.text = text[Random.nextInt(0, text.size)]

        // Both the avatar and the name open the same user card, and the possibly null userInfo is
        // passed through unchanged.
        FragmentFactory.setUserCardClick(roomId, binding.singerAvatar, singer.userInfo, "singing_user")
        FragmentFactory.setUserCardClick(roomId, binding.singerName, singer.userInfo, "singing_user")

        visibility = VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.singingAnim.stop()
    }
}
