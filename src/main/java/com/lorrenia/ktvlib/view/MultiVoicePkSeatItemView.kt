/*
 * Draws one seat in a multi-voice PK layout, styled for either this room's side or the opposing
 * side as chosen by isSelfRoom. The room manager's PK status drives the other side's mute icon,
 * which seat is the MVP and the score icon type. Binding a user restyles the avatar border, star
 * count and MVP flag, and it can start a timed seat animation. A shared Runnable hides that
 * animation when its duration has elapsed.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.lorrenia.ktvlib.R
import app.AppHolder
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import imageloader.load
import pkscore.PkScoreIconProvider

open class MultiVoicePkSeatItemView(
    context: Context,
    attrs: AttributeSet?
) : SeatItemView(context, attrs) {

    private val vMvpFlag by bindView<View>(R.id.QH)
    private val vPkScoreIcon by bindView<ImageView>(R.id.yf)
    private val seatAnim by bindView<ImageView>(R.id.FI)
    /**
     * This is read from the view attributes during init. Changing it later only affects styling
     * applied by later binds, and the empty-seat background set in init is not redone.
     */
    var isSelfRoom = true

    /**
     * The single Runnable instance lets removeCallbacks cancel a pending hide before a new one is
     * posted.
     */
    private val seatAnimHider = Runnable { hideSeatAnim() }

    init {
        // The attribute defaults to true, and the typed array is recycled once the flag is read.
        context.obtainStyledAttributes(attrs, R.styleable.e0).also {
            isSelfRoom = it.getBoolean(R.styleable.e0_f0, true)
        }.recycle()
        // Applies the non-MVP style for the current side before any user is bound. It must run
        // after isSelfRoom is read, because the colors depend on it.
        setMvpStyle(null)
        vSeatBackground?.setBackgroundResource(getEmptySeatBackground())
        // Turning off clipping lets child views draw past this view's padding and bounds.
        clipToPadding = false
        clipChildren = false
    }

    override fun getLayoutId(): Int {
        return R.layout.multi_voice_pk_seat_item
    }

    override fun shouldHideSkin(): Boolean {
        return true
    }

    override fun setEmptyInfo(bean: SeatItem) {
        super.setEmptyInfo(bean)
        vMvpFlag?.visibility = View.INVISIBLE
        seatAnim?.setGone()
    }

    override fun setMuteStatus(model: SeatItem) {
        if (isSelfRoom) {
            super.setMuteStatus(model)
        } else {
            // A seat of the other room shows muted when that room is muted or the seat itself is
            val isOtherRoomMute =
                AppHolder.getRoomManager().getRoomPkStatus()?.isMuteOtherRoom == true
                        || model.seatStatus == 1
            if (isOtherRoomMute) {
                showMuteIcon()
            } else {
                hideMuteIcon()
            }
        }
    }

    /**
     * A null user only hides the avatar. Errors while styling or loading are printed and
     * swallowed, and an OutOfMemoryError also requests garbage collection.
     */
    override fun setAvatar(userInfo: UserInfo?, realPendantSceneEnable: Boolean) {
        if (userInfo == null) {
            vUserAvatar?.visibility = View.GONE
            return
        }
        try {
            vUserAvatar?.visibility = View.VISIBLE
            setMvpStyle(userInfo)
            vUserAvatar?.setAvatarInfo(userInfo.profile_image, -1, honourIcon = userInfo.extraBean.honourIcon)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            System.gc()
        }
    }

    /**
     * Both branches set the border, star text color, star background and MVP flag, so a seat that
     * stops being the MVP is fully reset to its side's style.
     */
    private fun setMvpStyle(userInfo: UserInfo?) {
        if (userInfo != null && isMvpSeat(userInfo.uid)) {
            vUserAvatar?.setBorder(R.color.C, 1f)
            tvUserStarCount?.setTextColor(Color.parseColor("#F8E89A"))
            vUserStarContainer?.setBackgroundResource(R.drawable.G0)
            vMvpFlag?.visibility = View.VISIBLE
        } else {
            tvUserStarCount?.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1))
            vMvpFlag?.visibility = View.INVISIBLE
            vUserAvatar?.setBorder(if (isSelfRoom) R.color.E else R.color.D, 0.5f)
            vUserStarContainer?.setBackgroundResource(if (isSelfRoom) R.drawable.E0 else R.drawable.C0)
        }
    }

    /**
     * With no PK status this returns false. For example, with isSelfRoom false and otherSeatMvpUid
     * 42, uid 42 matches and returns true.
     */
    private fun isMvpSeat(uid: Long): Boolean {
        // The PK status is the joined room's (screen PK: one side is this room).
        val screenPkStatus = AppHolder.getRoomManager().getRoomPkStatus()?.screenPkStatus
        val mvpUid = if (isSelfRoom) screenPkStatus?.seatMvpUid else screenPkStatus?.otherSeatMvpUid
        return mvpUid != null && uid == mvpUid
    }

    /**
     * Declared final so the host subclass keeps the same side-based background that init applies.
     */
    final override fun getEmptySeatBackground(): Int {
        return if (isSelfRoom) R.drawable.F0 else R.drawable.D0
    }

    override fun getHostSeatIcon(): Int = if (isSelfRoom) R.drawable.O3 else R.drawable.M3

    override fun getBanSeatIcon(): Int = R.drawable.N3

    override fun getEmptySeatIcon(): Int = if (isSelfRoom) R.drawable.O3 else R.drawable.M3

    /**
     * The score goes through NumberFormatUtils, while setUserInfo writes pkScore with a plain
     * toString.
     */
    override fun setStarLight(model: SeatItem) {
        tvUserStarCount?.text = NumberFormatUtils.format(model.pkScore)
    }

    override fun getEmptyUserNameVisibility(): Int = View.INVISIBLE

    override fun setUserInfo(bean: SeatItem) {
        super.setUserInfo(bean)
        tvSeatNumber?.visibility = View.INVISIBLE
        ivSeatIcon?.visibility = View.INVISIBLE
        tvUserStarCount?.text = bean.pkScore.toString()
        vPkScoreIcon?.setImageDrawable(
            PkScoreIconProvider.getIcon(AppHolder.getRoomManager().getRoomPkStatus()?.curPkScoreType ?: 0)
        )
        bean.apply {
            playSeatAnim(seatAnimation, seatAnimDuration)
        }
    }

    /**
     * A null anim leaves the current state unchanged, and a duration below 50 ms hides the
     * animation. Otherwise any pending hide is cancelled, the image is loaded and a hide is posted
     * after the duration. For example, a 3000 ms call followed by a second call one second later
     * keeps the animation visible until four seconds in.
     */
    fun playSeatAnim(anim: String?, animDuration: Long) {
        if (isSpecialRoom()) return
        anim ?: return
        if (animDuration < 50) {
            seatAnim?.setInvisible()
            return
        }
        seatAnim?.apply {
            removeCallbacks(seatAnimHider)
            setVisible()
            load(anim)
            postDelayedIfAttached(seatAnimHider, animDuration)
        }
    }

    /**
     * This is run by seatAnimHider, and it uses invisible rather than gone so the view keeps its
     * layout space.
     */
    private fun hideSeatAnim() {
        seatAnim?.setInvisible()
    }

}
