/*
 * Binds a chat message that carries a GIF: the sender's avatar, styled name, card, tail lights,
 * and the GIF with its watermark. In chorus rooms where the sender passes the guest check, the
 * name is masked and the avatar is loaded in chorus mode. The binder itself is the long-click
 * listener for the four tagged views of every holder. Each of those views stores its item in its
 * tag, so onLongClick can find the item and, depending on the view id, either post a TenorGifEvent
 * through sendGifMessage or open the profile.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bw.HeartbeatChorusUtils
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import js.BaseChorusItemViewBinder
import lp0.TenorGifEvent
import pq0.AvatarLoader
import ra0.EventBus
import vs.ItemMessageGifBinding
import com.lorrenia.ktvlib.utils.AvatarUtils
import online.AvatarLoader as NameStyle

/**
 * 聊天表情消息
 */
class MessageGifViewBinder(
    private val roomMode: Int
) : BaseChorusItemViewBinder<MessageGifBean, MessageGifViewBinder.ViewHolder>(),
    View.OnLongClickListener {

    /**
     * The width is computed on first use and then kept for the binder's lifetime, because every
     * GIF is laid out at this width.
     */
    private val imageWidthLazy = lazy { computeImageWidth() }
    private val imageWidth: Int
        get() = imageWidthLazy.value

    override fun bindItem(holder: ViewHolder, item: MessageGifBean) {
        val userBean = item.userBean
        // A message counts as chorus only when both the guest check and the chorus-room check
        // pass.
        val isChorusMsg = HeartbeatChorusUtils.checkGuest(item.roomId, userBean) &&
            HeartbeatChorusUtils.isChorusRoom(item.roomId)
        holder.binding.civAvatar.apply {
            AvatarLoader.load(this, userBean)
            AvatarLoader.loadAvatar(this, userBean, true, isChorusMsg)
        }
        holder.binding.tvName.apply {
            text = userBean.nickName
            holder.binding.idCardView.bindCard(userBean.idCard)
            NameStyle.bindNameStyle(
                this,
                userBean,
                com.lorrenia.quasato.shared.resource.R.color.M1
            )
            disableFallbackLineSpacing()
            // For chorus messages the shown name is replaced by the masked form; otherwise the
            // plain nickname stays.
            if (isChorusMsg) {
                text = HeartbeatChorusUtils.maskName(userBean.nickName)
            } else {
                text = userBean.nickName
            }
        }
        // Child touches on the tail-light view are intercepted only in chorus rooms.
        holder.binding.tailLightView.interceptChildTouch = HeartbeatChorusUtils.isChorusRoom(item.roomId)
        bindTailLightPreView(item.roomId, holder.binding.tailLightPreView, userBean)
        bindTailLight(item.roomId, holder.binding.tailLightView, userBean)
        bindGif(item, holder)
        bindClickListeners(holder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(ItemMessageGifBinding.inflate(inflater, parent, false))

    private fun bindGif(item: MessageGifBean, holder: ViewHolder) {
        val chatGifBean = item.chatGifBean
        if (chatGifBean == null) {
            holder.binding.lytGif.visibility = View.GONE
            return
        }
        holder.binding.lytGif.visibility = View.VISIBLE
        val cgfWidth: Int
        val cfgHeight: Int
        // Missing or non-positive dimensions fall back to a square.
        if (chatGifBean.dimWidth <= 0 || chatGifBean.dimHeight <= 0) {
            cgfWidth = imageWidth
            cfgHeight = imageWidth
        } else {
            cgfWidth = chatGifBean.dimWidth
            cfgHeight = chatGifBean.dimHeight
        }
        // Example: dimWidth 200 and dimHeight 100 give a ratio of 0.5, so an imageWidth of 300
        // yields a 300 by 150 box. The height is truncated to an int.
        val ratio = cfgHeight / cgfWidth.toFloat()
        val gifWidth = imageWidth
        val layoutParams = holder.binding.lytGif.layoutParams
        layoutParams.width = gifWidth
        layoutParams.height = (gifWidth * ratio).toInt()
        holder.binding.lytGif.layoutParams = layoutParams
        // Glide is only called while the view's context is alive; otherwise the load is skipped.
        holder.binding.ivGif.takeIf {
            it.context.isContextAlive()
        }?.let {
            Glide.with(it).load(chatGifBean.url ?: "")
        }?.into(holder.binding.ivGif)

        holder.binding.ivWatermark.takeIf {
            it.context.isContextAlive()
        }?.let {
            Glide.with(it).load(item.watermarkUrl)
        }?.into(holder.binding.ivWatermark)
    }

    private fun bindClickListeners(holder: ViewHolder, item: MessageGifBean) {
        // The tags let the shared long-click listener recover the item for whichever view was
        // pressed.
        holder.binding.civAvatar.tag = item
        holder.binding.tvName.tag = item
        holder.binding.lytGif.tag = item
        holder.binding.ivGif.tag = item

        holder.binding.civAvatar.setOnClickListener { v ->
            openProfile(item.roomId, item.userBean)
        }

        holder.binding.tvName.setOnClickListener { v ->
            openProfile(item.roomId, item.userBean)
        }

        holder.binding.civAvatar.setOnLongClickListener(this)
        holder.binding.tvName.setOnLongClickListener(this)
        holder.binding.lytGif.setOnLongClickListener(this)
        holder.binding.ivGif.setOnLongClickListener(this)
    }

    override fun onLongClick(v: View?): Boolean {
        val data = v?.tag
        // Views without a MessageGifBean tag, and ids not listed below, return false so the long
        // click is not consumed.
        val bean = data as? MessageGifBean ?: return false
        val sendUser = bean.userBean
        when (v?.id) {
            R.id.f9, R.id.g9 -> sendGifMessage(
                bean.roomId, sendUser, bean.chatGifBean?.tenorId
            )
            R.id.Oz, R.id.s2 -> openProfileOnLongClick(bean.roomId, sendUser)
            else -> return false
        }
        return true
    }

    private fun sendGifMessage(roomId: Long, user: UserInfo?, gifTenorId: String?) {
        // Each guard returns silently, and no event is posted when there is no user, the room is a
        // chorus room, AvatarUtils intercepts, the nickname is empty, the uid is zero or the tenor
        // id is empty.
        if (user == null) return
        if (HeartbeatChorusUtils.isChorusRoom(roomId)) return
        if (AvatarUtils.shouldIntercept(AppContextHolder.getAppContext())) {
            return
        }
        if (user.nickName.isNullOrEmpty() || user.uid == 0L || gifTenorId.isNullOrEmpty()) return
        EventBus.getInstance().post(
            TenorGifEvent(
                user.nickName, user.uid, gifTenorId = gifTenorId
            )
        )
    }

    class ViewHolder(val binding: ItemMessageGifBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Reads a dimension resource and truncates it to an int.
         */
        private fun computeImageWidth(): Int {
            return ResourceUtils.getDimension(R.dimen.r).toInt()
        }
    }
}
