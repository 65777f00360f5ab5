/*
 * Binds room cards through PartySquareRoomViewHolder's bind methods and handles card clicks. It
 * also plays a wobble animation when a payload asks for one, and starts or stops the subtitle
 * marquee on recycle and detach. The holder's selected flag is cleared on each full bind and set
 * while the wobble runs. A click during that time resets AppPrefs.speedLevel to 0 before the
 * listener is called. Each fully bound model is marked hasShowed.
 */
package com.lorrenia.ktvlib.square.component

import adapter.ViewHolderDelegate
import listener.OnItemClickListener
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.component.PartySquareRoomViewHolder
import com.lorrenia.ktvlib.square.guide.PartySquareGuide
import com.lorrenia.quasato.core.toolkit.ext.onDebounceClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import databinding.RoomSquareBinding

class PartySquareRoomAdapter(
    private var tabName: String?,
    clickListener: OnItemClickListener?
) :
    ViewHolderDelegate<PartySquareRoomViewHolder, PartySquareRoomBean>() {

    /**
     * Readable from outside but only assignable within this class.
     */
    var clickListener: OnItemClickListener? = clickListener
        private set

    override fun createViewHolder(viewGroup: ViewGroup): PartySquareRoomViewHolder {
        val binding =
            RoomSquareBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return PartySquareRoomViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(viewHolder: PartySquareRoomViewHolder, model: PartySquareRoomBean) {
        // A reused holder may still be flagged from an animation on a previous item, so the flag
        // is reset before the new model is shown.
        viewHolder.setSelected(false)
        viewHolder.getBinding().apply {
            viewHolder.bind(model)
            viewHolder.bindCategory(model)
            viewHolder.bindTags(model)
            viewHolder.bindUsers(model)
            viewHolder.bindRoomCover(model)
            viewHolder.bindTopRightIcon(model)
            viewHolder.bindRoomLevel(model)
            roomBg.onDebounceClick {
                // The tag is read at click time. If it is not a PartySquareRoomBean, the whole
                // click is ignored, including the guide and speed updates.
                root.tag.takeIf { it is PartySquareRoomBean }?.let {
                    if (PartySquareGuide.guideConfirmed) {
                        PartySquareGuide.dismissWay = "tab_room"
                    }
                    if (viewHolder.isSelected()) {
                        // The reset happens before the listener runs, so the listener already sees
                        // the new speed level.
                        AppPrefs.speedLevel = 0
                    }
                    clickListener?.onItemClick(root, root.tag)
                }
            }
        }
        // Set after every full bind. Payload-only binds return early and never reach this line.
        model.hasShowed = true
    }

    override fun bindViewHolder(
        viewHolder: PartySquareRoomViewHolder,
        model: PartySquareRoomBean,
        payLoad: MutableList<Any>?
    ) {
        // With no payload, the full bind through super runs instead.
        if (payLoad.isNullOrEmpty()) {
            super.bindViewHolder(viewHolder, model, payLoad)
            return
        }
        // Only the first payload is examined. Unknown values do nothing and do not fall back to a
        // full bind.
        when (payLoad[0]) {
            "payloads_room_card_anim" -> {
                startRotationAnimation(viewHolder)
            }
        }
    }

    override fun onViewRecycled(holder: PartySquareRoomViewHolder?) {
        super.onViewRecycled(holder)
        holder?.startSubTitleMarquee()
    }

    override fun onViewDetached(holder: PartySquareRoomViewHolder?) {
        super.onViewDetached(holder)
        holder?.stopSubTitleMarquee()
    }

    fun startRotationAnimation(viewHolder: PartySquareRoomViewHolder) {
        // Rotates the card about its vertical axis through 0, 6, -6 and back to 0 degrees.
        val rotationAnim = ObjectAnimator.ofFloat(
            viewHolder.getBinding().roomBg,
            "rotationY",
            0.0f,
            6f,
            -6.0f,
            0.0f
        )
        // Four repeats make five passes of 500 ms each, about 2.5 seconds in all.
        rotationAnim.repeatCount = 4
        rotationAnim.duration = 500L
        rotationAnim.interpolator = LinearInterpolator()
        rotationAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Only the end clears the flag; cancellation leaves it set until the next full
                // bind clears it.
                viewHolder.setSelected(false)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                viewHolder.setSelected(true)
            }
        })
        rotationAnim.start()
    }
}
