/*
 * Binds a LiveModel into a fixed-width recommendation card and logs the card's first appearance.
 * onBindData fills the text fields, then calls setCover, setLiveStatus and setLiveTags. It then
 * starts the flag animation and wires the click to listener. The static cover comes from the
 * creator's profile image unless live_photo overrides it. A dynamic cover, when present, is loaded
 * on top of that static request. The show event is deduplicated by the logged flag kept on the
 * model, so recycling views does not repeat it.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ItemSingRecommendLiveBinding
import listener.OnItemClickListener
import pag.PagFileLoader
import status.LiveStatusMapper
import util.CurrentUserIdProvider

class SingRecommendLiveItemComponent(val moduleKey: String, var listener: OnItemClickListener) :
    TraceLegoComponent<SingRecommendLiveItemComponent.ViewHolder, LiveModel>() {
    /**
     * Read from resources on the first tag render only, then reused as the corner radius of every
     * label background.
     */
    private val categoryCornerRadius: Float by lazy {
        ResourceUtils.getDimension(
            com.lorrenia.ktvlib.R.dimen.S
        )
    }

    /**
     * Fixed at construction to two and a half cards per screen width. For example, a 1080 px
     * screen gives 1080 / 2.5 = 432 px per card.
     */
    private val targetWidth = (ScreenUtils2.screenWidth() / 2.5F).toInt()

    class ViewHolder(val binding: ItemSingRecommendLiveBinding) : RecyclerView.ViewHolder(binding.root)

    private fun setCover(model: LiveModel, holder: ViewHolder) {
        holder.itemView.context.let {
            // Skips all image loading when the context's activity is no longer alive.
            if (!ActivityUtils.isAlive(it)) return
            // Builds Pair(dynamic cover, static cover), with empty strings meaning absent. With a
            // null creator the whole pair is null, so the static branch below runs with a null
            // URL.
            val dynamicCover = model.creator?.let { creator ->
                var cover = if (creator.profileImage.isNullOrEmpty()) "" else model.creator?.profileImage
                // A non-empty live_photo replaces the creator's profile image as the static cover.
                if (!model.live_photo.isNullOrEmpty()) {
                    cover = model.live_photo
                }
                var dynamicCover = ""
                if (!model.dynamic_cover.isNullOrEmpty()) {
                    dynamicCover = model.dynamic_cover
                }
                Pair(dynamicCover, cover)
            }
            // With no dynamic cover, the static cover loads straight into ivCover with placeholder
            // A.
            if (dynamicCover?.first.isNullOrEmpty()) {
                it?.takeIf { ctx -> ctx.isContextValid() }?.let { ctx -> Glide.with(ctx) }
                    ?.load(dynamicCover?.second)
                    ?.p0(R.drawable.A)
                    ?.m0(l_2())
                    ?.into(holder.binding.ivCover)
            } else {
                // The static request is built but not started here. It is handed to the dynamic
                // request's t1 call, and the dynamic result goes through CoverImageTarget, which
                // stops animated drawables.
                val coverGlide = it?.takeIf { ctx -> ctx.isContextValid() }?.let { ctx -> Glide.with(ctx) }?.load(
                    dynamicCover?.second
                )?.p0(R.drawable.A)?.m0(l_2())
                val dynamicCoverGlide = it.takeIf { ctx -> ctx.isContextValid() }?.let { ctx -> Glide.with(ctx) }
                    ?.load(dynamicCover?.first)?.t1(coverGlide)?.into(
                        CoverImageTarget(
                            holder, holder.binding.ivCover
                        )
                    )
            }
        }
    }

    private fun setLiveStatus(entry: LiveModel, holder: SingRecommendLiveItemComponent.ViewHolder) {
        // The mapper returns null for statuses it has no renderer for, and the status area is then
        // hidden.
        val statusRender = LiveStatusMapper.fromStatus(entry.liveStatus)
        if (null != statusRender) {
            holder.binding.layoutLiveStatus.visibility = View.VISIBLE
            // The renderer builds views with the container's inflater, and they are added one by
            // one. A null or empty list hides the container.
            val viewList = statusRender.render(
                LayoutInflater.from(
                    holder.binding.layoutLiveStatus.context
                ), holder.binding.layoutLiveStatus
            )
            if (viewList.isNullOrEmpty()) {
                holder.binding.layoutLiveStatus.visibility = View.GONE
            } else {
                viewList.forEach {
                    holder.binding.layoutLiveStatus.addView(it)
                }
            }
        } else {
            holder.binding.layoutLiveStatus.visibility = View.GONE
        }
    }

    private fun setLiveTags(entry: LiveModel, holder: SingRecommendLiveItemComponent.ViewHolder) {
        // Only the first label is used. A missing list, a missing first entry or empty label text
        // takes the else branch.
        val category = entry.liveLabels?.getOrNull(0)
        val label = category?.lable
        if (category != null && label?.isNotEmpty() == true) {
            holder.binding.layoutCategory.visibility = View.GONE
            //标签图标
            val icon = category.icon
            if (!icon.isNullOrEmpty()) {
                holder.binding.ivCategory.visibility = View.VISIBLE
                holder.binding.ivCategory.context?.takeIf { ctx -> ctx.isContextValid() }
                    ?.let { ctx -> Glide.with(ctx) }
                    ?.load(icon)?.into(holder.binding.ivCategory)
            } else {
                holder.binding.ivCategory.visibility = View.GONE
            }
            //标签文字
            holder.binding.tvCategory.text = label
            //标签背景
            holder.binding.layoutCategory.background = CurrentUserIdProvider.createGradientDrawable(
                arrayOf(
                    category.bgStartColor,
                    category.bgEndColor
                ),
                categoryCornerRadius
            ) ?: ResourceUtils.getDrawable(
                com.lorrenia.ktvlib.R.drawable.U0
            )
        } else {
            holder.binding.layoutCategory.visibility = View.GONE
        }
    }

    override fun getViewHolder(vg: ViewGroup): ViewHolder {
        // Inflated without attaching to the parent, then forced to targetWidth so every card has
        // the same width.
        return ViewHolder(ItemSingRecommendLiveBinding.inflate(LayoutInflater.from(vg.context), vg, false)).apply {
            itemView.setLayoutWidth(targetWidth)
        }
    }

    override fun onBindData(holder: ViewHolder, entry: LiveModel) {
        val location = entry.lactionLabel
        // The location icon and text are shown together, and only when the location label is
        // non-empty.
        holder.binding.ivLiveLocation.isVisible = !location.isNullOrEmpty()
        holder.binding.tvLiveLocation.isVisible = !location.isNullOrEmpty()
        holder.binding.tvLiveLocation.text = location ?: ""
        holder.binding.tvLiveName.text = entry.name
        holder.binding.tvLiveName.disableFallbackLineSpacing()
        holder.binding.tvLiveLocation.disableFallbackLineSpacing()
        holder.binding.tvOnlineUsers.text = entry.online_users ?: ""

        setCover(entry, holder)
        //设置状态位
        setLiveStatus(entry, holder)

        //设置标签
        setLiveTags(entry, holder)

        //加载动效
        holder.binding.pagLiveFlag.context.let {
            // The asset is loaded on every bind. On success the composition is set and played with
            // repeat count -1, and the error callback does nothing.
            val pagFile = PagFileLoader.load(
                it, "pag/recommend_live_flag.pag"
            )
            pagFile.subscribe({ file ->
                holder.binding.pagLiveFlag.setComposition(
                    file
                )
                holder.binding.pagLiveFlag.setRepeatCount(-1)
                holder.binding.pagLiveFlag.play()
            }) {

            }
        }
        // The listener is set again on every bind. The position is read when the click happens, so
        // it matches the holder's current adapter place.
        holder.binding.root.setOnClickListener {
            listener.onItemClick(it, entry, holder.absoluteAdapterPosition)
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: LiveModel) {
        if (model.logged) return
        model.logged = true
        AnalyticsTracker2.logEvent(
            "sing_newsingforyou_roomcard_show",
            AnalyticsTracker2.EventBuilder().put("room_id", model.roomId)
                .putInt("list_index", holder.absoluteAdapterPosition).put(
                    "module_name",
                    moduleKey
                ).put("r_info", model.rInfo)
        )
    }

}
