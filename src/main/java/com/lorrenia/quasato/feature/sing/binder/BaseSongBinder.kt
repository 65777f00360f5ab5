/*
 * Binds a SongBean into a song row of a RecyclerView list and routes taps on that row back to the
 * item click listener. createViewHolder inflates the row and attaches click handlers once per
 * holder, and bindData then fills the same holder again each time a new item is shown in it. Each
 * handler reads holder.song when the tap happens, so it reports whichever song was bound last.
 * checkItemVisibility records on the bean that the row has been seen, and subclasses can hook in
 * through bindExtra and onItemShown.
 */
package com.lorrenia.quasato.feature.sing.binder

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import page.PageNameProvider
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import imageloader.loadRoundedImage

/**
 * Open base binder: subclasses inherit the row layout and click wiring and add behaviour through
 * the two protected hooks.
 */
open class BaseSongBinder(context: Context, subItemClick: BaseSingBinder.ItemClickListener?, private val logParamsInterface: PageNameProvider) : BaseSingBinder<SongBean, BaseSongBinder.ViewHolder>(context, subItemClick) {

    override fun bindData(holder: BaseSongBinder.ViewHolder, item: SongBean) {
        holder.song = item
        // The same drawable is used for the placeholder and the error image, so a cover that fails
        // to load looks the same as one still loading.
        holder.ivCover.loadRoundedImage(item.cover_image, 8f, placeholder = com.lorrenia.quasato.shared.resource.R.drawable.M, error = com.lorrenia.quasato.shared.resource.R.drawable.M)
        holder.tvTitle.text = item.title
        // The nullable flags supportAiVoice and isSuperSing count as false when null.
        SongTagBinder.bindTags(holder.tags, item.is_vip, item.token_price, item.hd, item.showScore, item.isSupoortCorrectAudio, item.isLimitFree, item.supportAiVoice ?: false, item.isSuperSing ?: false, item.superSingDifficultyLevel, item.isPro)
        holder.tags.setText(item.artist)
        // A resource id of 0 means no drawable, so songs that are not downloaded have any icon
        // left from an earlier bind cleared.
        val drawableStart = if (item.downloaded) com.lorrenia.quasato.general.R.drawable.T else 0
        (holder.tags.childCount.takeIf { it > 0 }?.let { holder.tags.getChildAt(it - 1) } as? TextView)?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, 0, 0, 0)
        // Holders are reused, so these views are reset on every bind rather than relying on their
        // state from the previous item.
        holder.viewHeader.visibility = View.VISIBLE
        holder.viewTips.visibility = View.GONE
        holder.viewSubscribe.isClickable = false
        // Each branch sets the background, text colour, text and start drawable again, so nothing
        // from the previous item's showType carries over.
        when (item.showType) {
            1 -> {
                holder.tvDesc.background = ResourceUtils.getDrawable(com.lorrenia.quasato.shared.view.R.drawable.x)
                holder.tvDesc.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.G0));
                holder.tvDesc.text = ResourceUtils.formatText(item.showDesc ?: "");
                holder.tvDesc.setPadding(ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2), ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2))
                holder.tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            3 -> {
                holder.tvDesc.background = null
                holder.tvDesc.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.r));
                holder.tvDesc.text = ResourceUtils.formatText(item.showDesc ?: "");
                holder.tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.u0, 0, 0, 0);
            }
            else -> {
                holder.tvDesc.background = null
                holder.tvDesc.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.r));
                holder.tvDesc.setText(com.lorrenia.quasato.shared.resource.R.string.w0);
                holder.tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.x1, 0, 0, 0);
            }
        }
        // A count of 0 makes the view INVISIBLE rather than GONE, so it still takes up its space
        // in the row layout.
        if (item.sing_count != 0) {
            holder.tvCount.visibility = View.VISIBLE
            holder.tvCount.text = item.sing_count.toString()
        } else {
            holder.tvCount.visibility = View.INVISIBLE
        }

        // Runs after the core fields are bound but before the recommendation line, button style
        // and VIP ad view, so changes a subclass makes to those views here are overwritten below.
        bindExtra(holder, item)

        if (!item.recommenDesc.isNullOrEmpty()) {
            holder.llFollowingSing.visibility = View.VISIBLE
            holder.tvSubtitle.text = item.recommenDesc
        } else {
            holder.llFollowingSing.visibility = View.GONE
        }

        holder.button.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        // VIP歌曲解锁广告
        if (item.isUnlockVipSongPlayad) {
            holder.viewVipAd.visibility = View.VISIBLE
        } else {
            holder.viewVipAd.visibility = View.GONE
        }
    }

    /**
     * Empty by default; subclasses override it to bind views that only their items use.
     */
    open protected fun bindExtra(holder: BaseSongBinder.ViewHolder, item: SongBean) {
        // if item have extra data
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseSongBinder.ViewHolder {
        // Inflates with the parent's context rather than the inflater parameter.
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sing_song_row, parent, false))
        // The listener is attached once per holder and reads holder.song at tap time, so it
        // reports the current item, or null before the first bind.
        holder.itemView.setOnDebouncedClick { itemClickListener?.onItemClick(holder.itemView, binderClass, holder.song) }
        holder.button.listener = object : QuasaToButton.ClickListener {
            override fun onClick(v: View) {
                // This button is not wired through setOnDebouncedClick, so the shared
                // ClickThrottle check is what drops repeated taps here.
                if (ClickThrottle.isBlocked()) return
                itemClickListener?.onItemClick(holder.button, binderClass, holder.song)
            }
        }
        holder.ivPlayState.setOnDebouncedClick { itemClickListener?.onItemClick(holder.ivPlayState, binderClass, holder.song) }
        holder.llFollowingSing.setOnDebouncedClick { itemClickListener?.onItemClick(holder.llFollowingSing, binderClass, holder.song) }
        return holder
    }

    /**
     * Holds the runtime class, so a subclass reports its own class to the click listener rather
     * than BaseSongBinder.
     */
    protected val binderClass: Class<out BaseSongBinder> = this.javaClass

    override fun checkItemVisibility(holder: ViewHolder, item: SongBean) {
        super.checkItemVisibility(holder, item)
        // isShow is stored on the bean, so onItemShown runs at most once per item, even after the
        // row is recycled and bound again.
        if (item.isShow) {
            return
        }
        // getLocationInWindow fills index 1 with the row's top edge in window coordinates.
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        if (location[1] < ScreenUtils2.getTopBound() || location[1] + height < ScreenUtils2.getBottomBound()) {
            item.isShow = true
            onItemShown(item, holder)
        }
    }

    /**
     * Empty hook that runs once, the first time checkItemVisibility marks the item as shown.
     */
    open protected fun onItemShown(item: SongBean, holder: ViewHolder) {

    }

    /**
     * Each view is looked up by id the first time it is read and then cached, so a lookup only
     * fails when that property is first used.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCover: ImageView by lazy { view.findViewById<View>(R.id.V0) as ImageView }
        val tvTitle: TextView by lazy { view.findViewById<View>(R.id.V3) as TextView }
        val tags: MultiTagTextView by lazy { view.findViewById<View>(R.id.P3) as MultiTagTextView }
        val button: QuasaToButton by lazy { view.findViewById<View>(R.id.z) as QuasaToButton }
        val ivAction: ImageView by lazy { view.findViewById<View>(R.id.O0) as ImageView }
        val viewLayer by lazy { view.findViewById<View>(R.id.O) }
        val tvCount: TextView by lazy { view.findViewById<View>(R.id.Q3) as TextView }
        val viewVipAd by lazy { view.findViewById<View>(R.id.y1) }
        val viewSubscribe by lazy { view.findViewById<View>(R.id.d2) }
        val viewHeader by lazy { view.findViewById<View>(R.id.Z1) }
        val tvDesc: TextView by lazy { view.findViewById<View>(R.id.W3) as TextView }
        val viewTips by lazy { view.findViewById<View>(R.id.a2) }
        val tvTag: TextView by lazy { view.findViewById<View>(R.id.S3) as TextView }
        // 关注Song的推荐文案
        val llFollowingSing by lazy { view.findViewById<View>(R.id.N1) }
        val ivBadge by lazy { view.findViewById<ImageView>(R.id.E) }
        val ivPlayState by lazy { view.findViewById<View>(R.id.G1) }
        val tvSubtitle: TextView by lazy { view.findViewById<View>(R.id.y3) as TextView }
        /**
         * These three ids may be absent from the layout, so the properties are nullable and
         * callers must handle null.
         */
        val llBtnSingIcon: View? by bindOptionalView(R.id.O1)
        val ivAddSong: ImageView? by bindOptionalView(R.id.v)
        val ivOrderSong: View? by bindOptionalView(R.id.y)


        /**
         * Set by bindData; the click handlers read it when tapped.
         */
        var song: SongBean? = null

        /**
         * Reading tvTitle here does its lookup when the holder is built and sets a fixed title
         * size, weight and colour that bindData never changes.
         */
        init {
            tvTitle.setTextSize(14f)
            tvTitle.typeface = Typeface.DEFAULT_BOLD
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.H))
        }

    }
}
