/*
 * Renders a chat cell for a live-house show notice. ShowReserveModel turns the incoming missive's
 * LiveHouseNoticeEntity into a LiveHouseShowReserve, and onBindContent fills the title, the
 * formatted start time and the reserve button from it. updateReserveStatus picks the visual state
 * in a fixed priority: expired first, then reserved, then the open, animated state. Taps on the
 * button are debounced. While the expired background is showing, a tap only shows a toast;
 * otherwise the model goes to the LiveHouseReservedInteraction passed to the constructor, if there
 * is one.
 */
package com.lorrenia.chatlib.chat.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.LiveHouseNoticeEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.live.models.LiveHouseShowReserve
import com.lorrenia.quasato.shared.resource.R
import interaction.LiveHouseReservedInteraction
import databinding.LiveHouseNoticeBinding

class LiveHouseNoticeComponent(
    private var liveHouseReservedInteraction: LiveHouseReservedInteraction?
) : BaseCellComponent<LiveHouseNoticeComponent.VH, LiveHouseNoticeComponent.ShowReserveModel>() {

    /**
     * Cell model whose showReserve stays null until update receives a missive carrying a
     * LiveHouseNoticeEntity; a null showReserve makes onBindContent return without binding
     * anything.
     */
    open class ShowReserveModel : MessageModel() {
        @JvmField
        var showReserve: LiveHouseShowReserve? = null

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            // The as? cast yields null for any other content type, so showReserve then keeps its
            // previous value instead of being cleared.
            val entity = missive?.messageContent as? LiveHouseNoticeEntity
            if (entity != null) {
                // Missing id, owner, show uid, start time and status fall back to 0, title and
                // content are copied as they are, and the arguments given as literal null or 0 are
                // never filled from the entity.
                showReserve = LiveHouseShowReserve(
                    entity.id ?: 0L,
                    entity.ownerUid ?: 0L,
                    entity.showUid ?: 0L,
                    null,
                    null,
                    entity.showTime ?: 0L,
                    0,
                    0,
                    0,
                    entity.title,
                    entity.showStatus ?: 0,
                    entity.content,
                    null
                )
            }
        }
    }

    /**
     * Keeps the inflated binding so the bind methods can reach the nested noticeContent views.
     */
    class VH(bind: LiveHouseNoticeBinding) : BaseCellHolder(bind.root) {
        val binding: LiveHouseNoticeBinding = bind
    }

    override fun getModelClass(): Class<out ShowReserveModel> {
        return ShowReserveModel::class.java
    }

    override fun onBindContent(
        holder: VH,
        model: ShowReserveModel
    ) {
        // With no show, the holder keeps whatever text, click listener and icon visibility an
        // earlier bind left on it.
        val showData = model.showReserve ?: return

        holder.binding.noticeContent.titleText.text = ResourceUtils.getString(R.string.GB)
        holder.binding.noticeContent.startTimeText.text = showData.formatStartTime(ResourceUtils.getString(R.string.HB))
        // The listener is replaced on each bind so it captures the current model; it reads the
        // expired background's visibility at click time, so it depends on updateReserveStatus
        // having run for this same bind.
        holder.binding.noticeContent.reserverdBtn.setOnDebouncedClick {
            if (holder.binding.noticeContent.reserveIconBgExpired.visibility == View.VISIBLE) {
                ToastUtils.show(ResourceUtils.getString(R.string.FB))
                return@setOnDebouncedClick
            }
            liveHouseReservedInteraction?.onReserve(model)

        }
        // Runs last so the icons and button style match showData; the click check above relies on
        // the visibility set here.
        updateReserveStatus(showData, holder)
    }


    /**
     * Each branch sets all five icon views plus the button text, background and text color, so no
     * state carries over from a recycled holder. Expiry is checked first, so a show that is both
     * expired and reserved gets the expired look.
     */
    private fun updateReserveStatus(
        showData: LiveHouseShowReserve,
        holder: VH
    ) {
        if (showData.isExpired()) {
            holder.binding.noticeContent.reserveIconBgExpired.visibility = View.VISIBLE
            holder.binding.noticeContent.reserveIconBg.visibility = View.INVISIBLE
            holder.binding.noticeContent.reserveIconStatic.visibility = View.INVISIBLE
            holder.binding.noticeContent.reserveIconStaticConfirm.visibility = View.INVISIBLE
            holder.binding.noticeContent.reserveIconAnim.visibility = View.INVISIBLE
            holder.binding.noticeContent.reserverdBtn.text = ResourceUtils.getString(R.string.sB)
            holder.binding.noticeContent.reserverdBtn.setBgNormalColor(Color.parseColor("#D2D5DA"))
            holder.binding.noticeContent.reserverdBtn.setTextNormalColor(ResourceUtils.getColor(R.color.M1))
        } else if (showData.isReserved()) {
            holder.binding.noticeContent.reserveIconStatic.visibility = View.VISIBLE
            holder.binding.noticeContent.reserveIconBg.visibility = View.VISIBLE
            holder.binding.noticeContent.reserveIconStaticConfirm.visibility = View.VISIBLE
            holder.binding.noticeContent.reserveIconAnim.visibility = View.INVISIBLE
            holder.binding.noticeContent.reserveIconBgExpired.visibility = View.INVISIBLE
            holder.binding.noticeContent.reserverdBtn.text = ResourceUtils.getString(R.string.iB)
            holder.binding.noticeContent.reserverdBtn.setBgNormalColor(Color.parseColor("#F7F7F8"))
            holder.binding.noticeContent.reserverdBtn.setTextNormalColor(ResourceUtils.getColor(R.color.A1))
        } else {
            holder.binding.noticeContent.reserveIconAnim.visibility = View.VISIBLE
            holder.binding.noticeContent.reserveIconBg.visibility = View.VISIBLE
            holder.binding.noticeContent.reserveIconStaticConfirm.visibility = View.INVISIBLE
            holder.binding.noticeContent.reserveIconStatic.visibility = View.INVISIBLE
            holder.binding.noticeContent.reserveIconBgExpired.visibility = View.INVISIBLE
            // Only this branch starts the animation; the other two branches just hide the animated
            // view.
            holder.binding.noticeContent.reserveIconAnim.play()
            holder.binding.noticeContent.reserverdBtn.text = ResourceUtils.getString(R.string.jB)
            holder.binding.noticeContent.reserverdBtn.setBgNormalColor(ResourceUtils.getColor(R.color.A1))
            holder.binding.noticeContent.reserverdBtn.setTextNormalColor(ResourceUtils.getColor(R.color.M1))
        }
    }

    /**
     * Inflates against the parent for layout parameters but passes false, so the view is not
     * attached here.
     */
    override fun createContentViewHolder(parent: ViewGroup): VH {
        return VH(LiveHouseNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

}
