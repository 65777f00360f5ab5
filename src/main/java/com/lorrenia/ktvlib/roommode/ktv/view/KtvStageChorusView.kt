/*
 * Shows the stage's two chorus avatars and highlights the singers who own the current lyric line.
 * Call setSinger first: it resets state, stores the viewer's sing part and loads both avatars,
 * seat images and the intimate info. Then updateSingingLine maps each lyric line to a player code
 * and toggles the invite and chorus animation views, restoring shown avatars and shrinking hidden
 * ones. Detaching from the window resets everything.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorrenia.quasato.online.smgateway.bean.IntimateInfo
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.shared.models.bean.IntimateInfoBean
import image.ImageLoader
import avatar.AvatarLoader
import follow.FollowManager
import binding.StageChorusBinding
import zx.FragmentFactory

class KtvStageChorusView @JvmOverloads constructor(context: Context,attrs:AttributeSet? = null): FrameLayout(context,attrs) {

    private val binding = StageChorusBinding.inflate(LayoutInflater.from(context),this,true)

    /**
     * Sing part taken from the queue data in setSinger; it is 0 when absent, and 0 never matches a
     * line's player code in isMatchingPart.
     */
    private  var singPart:Int =0
    /**
     * Each avatar has its own animator, reused by animateScaleAlpha, so a new request on that
     * avatar cancels the previous one.
     */
    private val inviteAnimator = ObjectAnimator()
    private val chorusAnimator = ObjectAnimator()

    /**
     * Last lyric line handled by updateSingingLine; -1 means none, so the next line always
     * redraws.
     */
    private var currentLine = -1

    companion object{


        }

    private fun hideChorusSinger(){
        binding.chorusSingerAnimView.stopAnimation()
        binding.chorusSingerAnimView.visibility = View.GONE
        shrinkAvatar(binding.chorusSignerAvatar, chorusAnimator)
    }
    private fun hideInviteSinger(){
        binding.inviteSingerAnimView.stopAnimation()
        binding.inviteSingerAnimView.visibility = View.GONE
        shrinkAvatar(binding.inviteSingerAvatar,inviteAnimator)
    }
    /**
     * 是第三人
     */
    private fun isThirdPlayer(curPlayer: Int) = curPlayer == 3

    /**
     * True when the line's player code equals the stored sing part, 1 with 1 or 2 with 2; any
     * other code, including 3, gives false.
     */
    private fun isMatchingPart(singPart: Int, curPlayer: Int): Boolean {
        return singPart == 1 && curPlayer == 1 ||
            singPart == 2 && curPlayer == 2
    }

    /**
     * Dims a hidden singer's avatar to 80% scale and 70% alpha.
     */
    private fun shrinkAvatar(targetView: View, animator: ObjectAnimator) {
        animateScaleAlpha(targetView, animator, 0.8f, 0.7f)
    }

    private fun restoreAvatar(targetView: View, animator: ObjectAnimator) {
        animateScaleAlpha(targetView, animator, 1.0f, 1.0f)
    }
    /**
     * 显示第三位演唱者
     */
    private fun showChorusSinger(){
        if(!binding.chorusSingerAnimView.isAnimating()) binding.chorusSingerAnimView.startAnimation()
        binding.chorusSingerAnimView.visibility = View.VISIBLE
        restoreAvatar(binding.chorusSignerAvatar, chorusAnimator)
    }
    /**
     * 显示第二位演唱者
     */
    private fun showInviteSinger(){
        if(!binding.inviteSingerAnimView.isAnimating())binding.inviteSingerAnimView.startAnimation()
        binding.inviteSingerAnimView.visibility = View.VISIBLE
        restoreAvatar(binding.inviteSingerAvatar,inviteAnimator)
    }
    /**
     * Clears the line cache, hides both animation views and returns both avatars to full size and
     * opacity.
     */
    private fun reset(){
        currentLine = -1
        hideInviteSinger()
        hideChorusSinger()
        resetAvatars()
    }

    private fun resetAvatars() {
        animateScaleAlpha(binding.inviteSingerAvatar, inviteAnimator, 1.0f, 1.0f)
        animateScaleAlpha(binding.chorusSignerAvatar, chorusAnimator, 1.0f, 1.0f)
    }

    /**
     * Shows the view and loads seatBase only when seatBase is non-empty; otherwise hides it, and a
     * null view is left alone.
     */
    private fun loadSeatImage(view: ImageView?, seatBase: String?) {
        if (seatBase?.isNotEmpty() == true) {
            view?.isVisible = true
            view?.let {
                ImageLoader.loadImage(it, seatBase,)
            }
        } else {
            view?.isGone = true
        }
    }

    private fun animateScaleAlpha(target: View, animator: ObjectAnimator, scaleValue: Float, alpha: Float) {
        // Cancelling first keeps an earlier animation from competing; the new run starts from the
        // current, possibly mid-animation, values, and a detached view gets the values at once.
        animator.cancel()
        if(scaleValue != target.scaleX || scaleValue != target.scaleY || alpha != target.alpha ) {
            if (target.isAttachedToWindow) {
                animator.setValues(
                    PropertyValuesHolder.ofFloat("scaleX",target.scaleX,scaleValue),
                    PropertyValuesHolder.ofFloat("scaleY",target.scaleY,scaleValue),
                    PropertyValuesHolder.ofFloat("alpha",target.alpha,alpha),
                )
                animator.target = target
                animator.start()
            } else {
                target.scaleX = scaleValue
                target.scaleY = scaleValue
                target.alpha = alpha
            }
        }
    }

    fun updateSingingLine(line:Int ,array: List<Int>?){
        // A null or empty array or a negative line hides both views and restores both avatars.
        if(!array.isNullOrEmpty() && line >= 0){
            if(currentLine == line) return
            currentLine = line
            val curPlayer = array?.getOrNull(line)
            // An index past the array's end yields null and leaves the views unchanged, though
            // currentLine is still updated.
            if (curPlayer != null) {
                if(isMatchingPart(singPart,curPlayer)){
                    //邀请唱：第二位
                    showInviteSinger()
                    hideChorusSinger();
                }else if(isThirdPlayer(curPlayer)){
                    //合唱：第三位视角
                    showChorusSinger()
                    showInviteSinger();
                }else {
                    //合唱：第二位视角
                    showChorusSinger()
                    hideInviteSinger();
                }
            }
        }else{
            hideInviteSinger()
            hideChorusSinger();
            resetAvatars()
        }
    }

    /**
     * 设置数据显示UI
     */
    fun setSinger(roomId: Long, singer:Singer){
        visibility = View.VISIBLE
        // Reset clears currentLine, so the first updateSingingLine after a new singer always
        // applies.
        reset()
        val singUserInfo = singer.userInfo
        val inviteSingerAvatarView = binding.inviteSingerAvatar
        singPart = singer.queueExtra?.sing_part ?:0
        singUserInfo?.let {
            AvatarLoader.load(inviteSingerAvatarView, singUserInfo )
            loadSeatImage(binding.singerSeatImage, singUserInfo.extraBean.seatBase)

            FragmentFactory.setUserCardClick(roomId, inviteSingerAvatarView, singUserInfo, "singing_user")
        }
        var chorusUserInfo = singer.queueExtra.chorusUserInfo
        // When the queue data has no full chorus user, FollowManager is searched by chorus uid and
        // name.
        if(chorusUserInfo == null){
            //如果为空 只有uid和name，去关注列表找
            chorusUserInfo = FollowManager.getInstance().findUserInfo(singer.queueExtra.chorus_uid,singer.queueExtra.chorusName)
        }
        val chorusSignerAvatarView = binding.chorusSignerAvatar
        chorusUserInfo?.let{
            AvatarLoader.load(chorusSignerAvatarView, chorusUserInfo )
            loadSeatImage(binding.chorusSeatImage, chorusUserInfo.extraBean?.seatBase)
            FragmentFactory.setUserCardClick(roomId, chorusSignerAvatarView, chorusUserInfo, "singing_user")

        }

        val intimateInfoView = binding.intimateView
        intimateInfoView.setData(singer.queueExtra?.intimateInfo?.toIntimateInfoBean())
    }
    /**
     * Copies icon, deep link and keepsakes resource into a new IntimateInfoBean; null in gives
     * null out.
     */
    private fun IntimateInfo?.toIntimateInfoBean(): IntimateInfoBean? {
        if (this == null) return null
        return IntimateInfoBean().also {
            it.icon = this.icon
            it.deepLink = this.deepLink
            it.keepsakesResource = this.keepsakesResource
        }
    }

    /**
     * Stops both animations and restores the avatars so a reattached view starts from the reset
     * state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

}
