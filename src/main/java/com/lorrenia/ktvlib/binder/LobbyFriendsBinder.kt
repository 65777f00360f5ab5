/*
 * Binds a FriendsPartyBean to one row of a multitype RecyclerView list. onCreateViewHolder
 * inflates the row and wires click and long-click handlers that read the bean kept on the holder.
 * bind stores that bean first, then fills the texts, loads the border, cover and level images
 * through Glide, and styles the host name either as a gradient or as a plain colour. Glide is used
 * only while the context passes isValidContext; otherwise every image load is skipped. The level
 * image goes through LevelImageTarget, which sizes it from the room-name text and only then shows
 * the level view.
 */
package com.lorrenia.ktvlib.binder

import com.bumptech.glide.request.target.SimpleTarget as i
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.transition.Transition as d
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.ktv.bean.FriendsPartyBean
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import listener.OnItemClickListener
import listener.OnItemLongClickListener
import com.lorrenia.quasato.shared.resource.R as ResourceR

/**
 * 粉友房 item
 */
open class LobbyFriendsBinder<VH : LobbyFriendsBinder.ViewHolder>(
    private var context: Context,
    private var itemClickListener: OnItemClickListener?,
    private var itemLongClickListener: OnItemLongClickListener?,
    private var showRoomId: Boolean,
) : BaseItemViewBinder<FriendsPartyBean, VH>() {

    /**
     * Built once at construction, with the same 8dp rounded corners as the cover, and used as the
     * cover's thumbnail so that it shows while the cover loads. It is null if the context was not
     * valid when the binder was created.
     */
    private val placeholderRequest = if (context.isValidContext()) {
        Glide.with(context)?.load(ResourceR.drawable.x)
            ?.transform(RoundedCorners(DensityUtils.dpToPx(8f)))
    } else {
        null
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val rootView = inflater.inflate(R.layout.ktv_lobby_friends_row, parent, false)
        return ViewHolder(rootView).apply {
            // Reads holder.item when the click happens, not when the listener is set, so a
            // recycled holder reports the bean from its latest bind. A click before any bind
            // passes null.
            itemView.setOnClickListener { view ->
                //回调并传入相关参数
                itemClickListener?.onItemClick(view, item)
            }
            // Returns false when no long-click listener is set, so the press is not consumed.
            itemView.setOnLongClickListener { view ->
                //回调并传入相关参数
                itemLongClickListener?.onItemLongClick(view, item) ?: false
            }
        } as VH
    }

    /**
     * 获取头像框的类型
     */
    private fun getPendantType(mFriendsPartyBean: FriendsPartyBean): Int {
        // Falls back to type 0 when either the pendant info or its type is null.
        return if (mFriendsPartyBean.portraitPendantInfo != null && mFriendsPartyBean.portraitPendantInfo!!.type != null) mFriendsPartyBean.portraitPendantInfo!!.type!! else 0
    }

    /**
     * 头像挂件的url
     */
    private fun getPendantUrl(mFriendsPartyBean: FriendsPartyBean): String {
        // Falls back to an empty URL when either the pendant info or its URL is null.
        return if (mFriendsPartyBean.portraitPendantInfo != null && mFriendsPartyBean.portraitPendantInfo!!.url != null) mFriendsPartyBean.portraitPendantInfo!!.url!! else ""
    }

    override fun bind(holder: VH, item: FriendsPartyBean) {
        holder.item = item
        holder.txtRoomName.text = item.name.toString()
        holder.txtCount.text = item.onlineCount.toString()
        holder.txtOrder.text = item.singerCount.toString()
        holder.tvName.text = item.stageName.toString()
        // Holders are recycled, so the level icon and border are reset on each bind. INVISIBLE
        // keeps the border's layout space, while GONE removes the level icon until
        // LevelImageTarget receives an image.
        holder.imgRoomLevel.visibility = View.GONE
        holder.border.visibility = View.INVISIBLE
        if (!item.borderImage.isNullOrEmpty()) {
            holder.border.visibility = View.VISIBLE
            (if (context.isValidContext()) Glide.with(context) else null)
                ?.load(item.borderImage)?.into(holder.border)
        }
        (if (context.isValidContext()) Glide.with(context) else null)?.load(item.coverImage)
            ?.transform(RoundedCorners(DensityUtils.dpToPx(8f)))
            ?.thumbnail(placeholderRequest)
            ?.into(holder.ivProfileImage)

        // Only verified types 1 and 2 pass through; any other value, such as 3 or 0, becomes -1.
        var flagType = if (item.vInfo.verifiedType == 1) {
            item.vInfo.verifiedType
        } else if (item.vInfo?.verifiedType == 2) {
            item.vInfo.verifiedType
        } else {
            -1
        }

        // The avatar is updated only when friendProfileImage is non-empty; otherwise it keeps
        // whatever was set on it before.
        if (!TextUtils.isEmpty(item.friendProfileImage)) {
            holder.civAvatar.setAvatarInfo(
                item.friendProfileImage,
                flagType,
                getPendantUrl(item),
                getPendantType(item)
            )
        }

        // The level image is requested only for a positive level; otherwise the icon stays GONE
        // from the reset above.
        if (item.level > 0) {
            (if (context.isValidContext()) Glide.with(context) else null)
                ?.load(item.levelImage)?.into(LevelImageTarget(holder))
        }
        // A positive vipLevel selects A1 and any other value selects w1. The resolved colour is
        // the fallback for parsing the name colours.
        val defaultColorValue = if (item.vipLevel > 0) {
            ResourceR.color.A1
        } else {
            ResourceR.color.w1
        }
        val defaultColor = ResourceUtils.getColor(defaultColorValue)
        // The animated gradient is used only when both colour strings are non-empty; each parse
        // falls back to defaultColor.
        if (!TextUtils.isEmpty(item.userNameColorModel?.baseColor) && !TextUtils.isEmpty(item.userNameColorModel?.lightColor)) {
            val baseColor = ColorUtils.parseColor(item.userNameColorModel?.baseColor, defaultColor)
            val lightColor = ColorUtils.parseColor(item.userNameColorModel?.lightColor, defaultColor)
            holder.tvName.baseColor = baseColor
            holder.tvName.lightColor = lightColor
            holder.tvName.hasColorAnimation = true
        } else {
            // The animation is turned off and the same VIP-based colour is applied as plain text
            // colour.
            holder.tvName.hasColorAnimation = false
            holder.tvName.setTextColor(
                ResourceUtils.getColor(
                    if (item.vipLevel > 0)
                        ResourceR.color.A1
                    else
                        ResourceR.color.w1
                )
            )
        }
        holder.roomIndex.text = item.index.toString()
        holder.tailLightView.bindTailLights(
            TailLightFactory.createTailLights(item)
        )
        // showRoomId comes from the constructor, so every row this binder draws shows or hides the
        // room-ID container alike.
        holder.roomIdContainer.visibility = if (showRoomId) View.VISIBLE else View.GONE
    }


    /**
     * A Glide SimpleTarget that sizes the level drawable as a square from the room-name text size
     * and then reveals the icon.
     */
    class LevelImageTarget(val holder: ViewHolder) : i<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: d<in Drawable>?) {
            // For example, a 20px text size gives (20 × 1.8).toInt() = 36, so the bounds are
            // 36×36.
            val size = (holder.txtRoomName.textSize * 1.8).toInt()
            resource.setBounds(0, 0, size, size)
            holder.imgRoomLevel.setImageDrawable(resource)
            holder.imgRoomLevel.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the noble image URL only when the item is non-null, isNoble and isNobleVisiable are
     * both true, and nobleImage is non-empty; otherwise it returns "".
     */
    fun getNobleImage(item: FriendsPartyBean?): String {
        if (item != null && item.isNoble && item.isNobleVisiable && !TextUtils.isEmpty(item.nobleUserModel.nobleImage)) {
            return item.nobleUserModel.nobleImage ?: ""
        }
        return ""
    }

    /**
     * Views are bound by ID through bindView. item holds the bean from the latest bind for the
     * click callbacks.
     */
    open class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val civAvatar: BadgeAvatarView by bindView(R.id.s2)
        private val tvOnlineState: TextView by bindView(R.id.dA)
        val tvName: LinearGradientTextView by bindView(R.id.Oz)
        val ivProfileImage: ImageView by bindView(R.id.Qd)
        val txtRoomName: TextView by bindView(R.id.zE)
        val imgRoomLevel: ImageView by bindView(R.id.ka)
        val txtCount: TextView by bindView(R.id.ND)
        val txtOrder: TextView by bindView(R.id.nE)
        val border: ImageView by bindView(R.id.Q9)
        val roomIndex: TextView by bindView(R.id.cE)
        val tailLightView: TailLightView by bindView(R.id.dw)
        val roomIdContainer: View by bindView(R.id.ns)
        var item: FriendsPartyBean? = null
    }
}
