/*
 * Binds live-party cards that show an avatar, a type name and an optional label image, and sends
 * taps either into a live room or to a deep link. onCreateViewHolder attaches one click handler
 * per holder, and that handler reads the bound LivePartyItem back from a view tag, so
 * onBindViewHolder must store the current item under that tag on every bind. Type 1 items with a
 * high-quality recommend reason switch to an animated layout: a pulsing AnimatorSet kept on the
 * holder plus a looping PAG file. Both are stopped on detach and restarted on attach. setItems
 * only swaps the list reference.
 */
package com.lorrenia.quasato.trend.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.c
import com.bumptech.glide.m
import com.bumptech.glide.p0
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.LivePartyItem
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.trend.component.TrendLiveRecommendComponent
import account.AccountManager2 as AnalyticsHelper
import listener.OnItemClickListener
import pag.PagFileLoader
import org.libpag.PAGFile
import livelauncher.LiveOpenHelper as FriendRelationFormatter
import deeplink.DeepLinkRouter
import deeplink.DeeplinkBuilder

/**
 * listener and interaction are told about every handled click, and interaction is also told about
 * every bind; source is appended to opened links and passed to the live room; itemShow runs at
 * most once per holder view.
 */
class TrendLivePartyAdapter(
    private val listener: OnItemClickListener? = null,
    private val interaction: TrendLiveRecommendComponent.Interaction? = null,
    private val source: String? = null,
    private val itemShow: (LivePartyItem?) -> Unit = {}
) :
    RecyclerView.Adapter<TrendLivePartyAdapter.ViewHolder>() {

    companion object {
        private fun createRoseColor(): Int {
            return ColorUtils.parseColor("#FFFF7C9C", ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.A1))
        }

        private fun createPinkColor(): Int {
            return ColorUtils.parseColor("#FFFB8ECE", ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.A1))
        }
    }

    // avatarImg is the static avatar, and aniContainer with its children is the animated
    // alternative shown in its place; animatorSet caches the pulse animation on the holder so that
    // reattachment can restart the same set.
    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val itemLivePartyRoot by bindView<View>(com.lorrenia.starmakerapp.R.id.qe)
        val avatarImg by bindView<CircleImageView>(com.lorrenia.starmakerapp.R.id.Yd)
        val typeName by bindView<TextView>(com.lorrenia.starmakerapp.R.id.be)
        val itemCardTypeNameContainer by bindView<LinearLayout>(com.lorrenia.starmakerapp.R.id.ce)
        val label by bindView<ImageView>(com.lorrenia.starmakerapp.R.id.ae)
        private val itemCardAvatarContainer by bindView<View>(com.lorrenia.starmakerapp.R.id.Zd)

        // 动画容器
        val aniContainer by bindView<View>(com.lorrenia.starmakerapp.R.id.G)
        val aniAvatar by bindView<CircleImageView>(com.lorrenia.starmakerapp.R.id.F)
        val aniRingInner by bindView<CircleImageView>(com.lorrenia.starmakerapp.R.id.H)
        val aniRingOut by bindView<CircleImageView>(com.lorrenia.starmakerapp.R.id.I)
        val aniTypeNamePag by bindView<PagAnimView>(com.lorrenia.starmakerapp.R.id.J)
        /**
         * Null until a high-quality type 1 item is bound; each bind cancels it and sets it back to
         * null before deciding whether to rebuild it.
         */
        var animatorSet: AnimatorSet? = null
    }

    // Null until setItems is called, which makes getItemCount report 0.
    private var items: List<LivePartyItem>? = null

    // Resolved lazily on first use and then cached for the adapter's lifetime; type 0 items get
    // this tint, and every other type gets roseColor.
    private val pinkColor: Int by lazy {
        createPinkColor()
    }

    private val roseColor: Int by lazy {
        createRoseColor()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(com.lorrenia.starmakerapp.R.layout.bc, parent, false))
        // One listener per holder; it resolves the item from the J1 tag when the tap happens, so
        // the same listener stays correct after the holder is rebound to another position.
        viewHolder.itemLivePartyRoot.setOnClickListener {
            val currentItem = it.getTag(R.id.J1)
            // If the tag is not a LivePartyItem, for example a null item, the tap is ignored
            // entirely, including the listener callback and click logging.
            if (currentItem is LivePartyItem) {
                currentItem.liveModel?.let { liveModel ->
                    val query = Uri.parse(currentItem.url ?: "").getQueryParameter("source")
                    FriendRelationFormatter.openLiveRoom(
                        it.context,
                        liveModel,
                        query ?: "",
                        source ?: "",
                        currentItem.rInfo
                    )
                } ?: kotlin.run {
                    // Without a live model, the item's URL is opened as a deep link with the
                    // adapter's source appended, and rInfo is added only when it is non-empty.
                    var url = DeeplinkBuilder.appendSource(currentItem.url, source)
                    if (!currentItem.rInfo.isNullOrEmpty()) {
                        url = DeeplinkBuilder.appendRecommendInfo(url, currentItem.rInfo)
                    }
                    DeepLinkRouter.open(it.context, url)
                }
                listener?.onItemClick(it, currentItem)
                // The position comes from indexOf in the current list rather than from the holder,
                // and is -1 when items is null; indexOf compares with equals, so for equal
                // duplicates the first index is reported.
                interaction?.logItemClicked(
                    currentItem.type,
                    currentItem.roomId,
                    items?.indexOf(currentItem) ?: -1,
                    currentItem.rInfo,
                    currentItem.opRecommendReason,
                    currentItem.id.toString()
                )
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Both margins are cleared before being set, so a recycled holder does not keep edge
        // margins from its previous position; only the first and last items get 6dp, and a
        // single-item list gets both.
        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams)?.marginEnd = 0
            (holder.itemView.layoutParams as RecyclerView.LayoutParams)?.marginStart = 0
            if (holder.adapterPosition == 0) {
                (holder.itemView.layoutParams as RecyclerView.LayoutParams)?.marginStart = ResourceUtils.dp2px(6)
            }
            if (holder.adapterPosition == itemCount - 1) {
                (holder.itemView.layoutParams as RecyclerView.LayoutParams)?.marginEnd = ResourceUtils.dp2px(6)
            }
        }
        // The item's index is overwritten with the bound position on every bind.
        val currentItem = items.safeGet(position)
        currentItem?.index = position
        // Runs on every bind, null items included, so the click handler never sees an item left
        // over from the holder's previous position.
        holder.itemLivePartyRoot.setTag(R.id.J1, currentItem)

        // 重置视图状态
        holder.avatarImg.visibility = View.VISIBLE
        holder.aniContainer.visibility = View.GONE
        holder.aniTypeNamePag.visibility = View.GONE
        holder.aniTypeNamePag.stop()
        // Cancelling and dropping the set here keeps a recycled holder from carrying a running
        // pulse into a plain card; it is rebuilt below only when needed.
        holder.animatorSet?.cancel()
        holder.animatorSet = null

        // Type 0 gets pink and everything else, including a null item, gets rose; the same tint is
        // applied to the type-name background and the avatar background.
        val tintList = ColorStateList.valueOf(
            if (currentItem?.type == 0) {
                pinkColor
            } else {
                roseColor
            }
        )
        holder.itemCardTypeNameContainer.backgroundTintList = tintList
        holder.avatarImg.backgroundTintList = tintList

        // Types 1 and 0 show the card; any other type, or a null item, hides itemView, but
        // logging, the label update and show tracking below still run.
        when (currentItem?.type ?: "") {
            1 -> {
                holder.itemView.visibility = View.VISIBLE
                loadAvatars(holder, currentItem?.profileImage)
                holder.typeName.setText(com.lorrenia.quasato.shared.resource.R.string.JH)

                // 检查运营类型
                val opRecommendReason = currentItem?.opRecommendReason
                // Only type 1 items whose reason is opHighQualityRoom or opNewRoom replace the
                // static avatar with the animated container.
                if (isHighQualityRecommend(opRecommendReason)) {
                    // 使用动画
                    holder.avatarImg.visibility = View.GONE
                    holder.aniContainer.visibility = View.VISIBLE
                    holder.aniTypeNamePag.visibility = View.VISIBLE

                    // 启动头像动画
                    if (holder.animatorSet == null) {
                        // Because of the reset above, the set is null at this point, so each
                        // qualifying bind builds a fresh set for the three animated views.
                        holder.animatorSet = createPulseAnimator(
                            holder.aniAvatar,
                            holder.aniRingInner,
                            holder.aniRingOut
                        )
                    }
                    if (holder.animatorSet?.isRunning == false) {
                        holder.animatorSet?.start()
                    }

                    // 加载并播放 PAG 动画
                    if (!holder.aniTypeNamePag.isPlaying) {
                        // The PAG file loads asynchronously: playback starts in the success
                        // callback, and failures go to ignoreError, which does nothing.
                        PagFileLoader.loadPagFile(
                            holder.aniTypeNamePag.context,
                            "pag/recommend_live_flag.pag"
                        )
                            .subscribe(
                                { pagFile ->
                                    playPagAnimation(holder, pagFile)
                                },
                                { throwable ->
                                    ignoreError(throwable)
                                }
                            )
                    }
                }
            }

            0 -> {
                holder.itemView.visibility = View.VISIBLE
                loadAvatars(holder, currentItem?.profileImage)
                holder.typeName.setText(com.lorrenia.quasato.shared.resource.R.string.vf0)
            }

            else -> {
                holder.itemView.visibility = View.GONE
            }
        }
        // Logged on every bind, so scrolling back to an item logs it again; trackItemShow below,
        // by contrast, fires once per holder view.
        interaction?.logItemShow(
            currentItem?.type,
            currentItem?.roomId,
            position,
            currentItem?.rInfo,
            currentItem?.opRecommendReason,
            currentItem?.id.toString()
        )

        // 根据运营类型更新标签
        updateLabel(holder, currentItem, !isHighQualityRecommend(currentItem?.opRecommendReason))
        trackItemShow(holder, currentItem)
    }

    // Restarts the pulse and the PAG loop only when the last bind left the animated views visible;
    // this pairs with onViewDetachedFromWindow, which stops both.
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // 当 item 重新可见时，启动动画
        if (holder.aniContainer.visibility == View.VISIBLE &&
            holder.animatorSet?.isRunning == false
        ) {
            holder.animatorSet?.start()
        }
        if (holder.aniTypeNamePag.visibility == View.VISIBLE &&
            !holder.aniTypeNamePag.isPlaying
        ) {
            holder.aniTypeNamePag.play()
        }
        super.onViewAttachedToWindow(holder)
    }

    // cancel stops the animators where they are but keeps the set on the holder, so reattachment
    // can start it again.
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        // 当 item 不可见时，停止动画
        holder.animatorSet?.cancel()
        holder.aniTypeNamePag.stop()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * 播放 PAG 动画
     */
    private fun playPagAnimation(holder: ViewHolder, pagFile: PAGFile) {
        holder.aniTypeNamePag.composition = pagFile
        holder.aniTypeNamePag.repeatCount = -1 // 无限播放
        holder.aniTypeNamePag.play()
    }

    /**
     * 忽略错误
     */
    private fun ignoreError(throwable: Throwable) {
        // 可以记录日志，这里忽略错误
    }

    // Only replaces the reference; nothing here notifies the adapter, so the caller must trigger a
    // refresh.
    fun setItems(recommendItems: List<LivePartyItem>?) {
        items = recommendItems
    }

    override fun getItemCount(): Int = items?.size ?: 0

    // Loads the same image into both the static and the animated avatar, so either layout is ready
    // without another load; each load is skipped when isValidContext returns false for its view.
    private fun loadAvatars(holder: ViewHolder, profileImage: String?) {
        if (holder.avatarImg.context.isValidContext()) {
            Glide.with(holder.avatarImg).load(profileImage)
                ?.p0(com.lorrenia.quasato.user.R.drawable.i1)
                ?.m()
                ?.c()
                ?.into(holder.avatarImg)
        }

        // 加载动画容器中的头像
        if (holder.aniAvatar.context.isValidContext()) {
            Glide.with(holder.aniAvatar).load(profileImage)
                ?.p0(com.lorrenia.quasato.user.R.drawable.i1)
                ?.m()
                ?.c()
                ?.into(holder.aniAvatar)
        }
    }

    // Exact, case-sensitive match against two reason strings; null returns false.
    private fun isHighQualityRecommend(recommend: String?): Boolean {
        return recommend == "opHighQualityRoom" ||
                recommend == "opNewRoom"
    }

    // labelType 1 and 2 select two different drawables; a null item or any other labelType hides
    // the label, and so does isShow being false.
    private fun updateLabel(holder: ViewHolder, item: LivePartyItem?, isShow: Boolean) {
        if (isShow) {
            holder.label.visibility = View.VISIBLE
            when (item?.labelType ?: 0) {
                1 -> {
                    holder.label.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.w1)
                }

                2 -> {
                    holder.label.setImageResource(R.drawable.h0)
                }

                else -> {
                    holder.label.visibility = View.GONE
                }
            }
        } else {
            holder.label.visibility = View.GONE
        }
    }

    // Falls back to the base implementation when items is null or the position is out of range.
    override fun getItemId(position: Int): Long = items?.getOrNull(position)?.id ?: super.getItemId(position)

    // The flag is a tag on the holder's itemView, not on the item, so once it is set, every later
    // bind of that recycled view returns here without calling itemShow.
    private fun trackItemShow(holder: ViewHolder, item: LivePartyItem?) {
        if ((holder.itemView.getTag(R.id.I1) as? Boolean) ?: false) {
            // Already tracked.
            return
        }
        itemShow(item)
        holder.itemView.setTag(R.id.I1, true)
        // Only type 1 items send the position event; when the adapter has no source,
        // liveroom_source falls back to AnalyticsHelper's current source.
        if (item?.type == 1) {
            AnalyticsTracker2.logEvent(
                "live_liveroom_position_show",
                AnalyticsTracker2.EventBuilder()
                    .put("target_uid", item.id.toString())
                    .put("live_id", item.roomId.toString())
                    .put("liveroom_source", source ?: AnalyticsHelper.instance.currentSource())
            )
        }
    }

    /**
     * 创建脉冲动画
     * 包含头像缩放和内外两层波纹的呼吸动画
     */
    private fun createPulseAnimator(
        avatar: View,
        ringInner: View,
        ringOuter: View
    ): AnimatorSet {
        // 头像缩放动画: 1.0 -> 0.9 -> 1.0
        val avatarScaleX = ObjectAnimator.ofFloat(avatar, "scaleX", 1f, 0.9f, 1f).apply {
            // Each child repeats indefinitely on its own, and the set's 1000 ms duration is
            // applied to every child, so each 1 -> 0.9 -> 1 pass takes one second.
            repeatCount = ObjectAnimator.INFINITE
        }
        val avatarScaleY = ObjectAnimator.ofFloat(avatar, "scaleY", 1f, 0.9f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }

        // 内圈波纹动画: 1.0 -> 1.05 -> 1.0
        val ringInnerScaleX = ObjectAnimator.ofFloat(ringInner, "scaleX", 1f, 1.05f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val ringInnerScaleY = ObjectAnimator.ofFloat(ringInner, "scaleY", 1f, 1.05f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }

        // 外圈波纹动画: 1.0 -> 1.05 -> 1.15, alpha: 1.0 -> 1.0 -> 1.0 -> 0.2 -> 0.0
        val ringOuterScaleX = ObjectAnimator.ofFloat(ringOuter, "scaleX", 1f, 1.05f, 1.15f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val ringOuterScaleY = ObjectAnimator.ofFloat(ringOuter, "scaleY", 1f, 1.05f, 1.15f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        // Five keyframes spaced evenly over each one-second cycle keep the outer ring fully opaque
        // for the first half, then fade it to 0 while it grows to 1.15.
        val ringOuterAlpha = ObjectAnimator.ofFloat(
            ringOuter,
            "alpha",
            1f,
            1f,
            1f,
            0.2f,
            0f
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
        }

        // 组合动画
        return AnimatorSet().apply {
            // All seven animators start together and share one duration, so they stay in phase on
            // every repeat.
            playTogether(
                avatarScaleX, avatarScaleY,
                ringInnerScaleX, ringInnerScaleY,
                ringOuterScaleX, ringOuterScaleY,
                ringOuterAlpha
            )
            duration = 1000
        }
    }
}
