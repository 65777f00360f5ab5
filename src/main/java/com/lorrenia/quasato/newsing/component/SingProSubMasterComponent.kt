/*
 * Renders one song row in a recycler list and reports clicks and first views to AnalyticsTracker2
 * under the pro-tab event names. getViewHolder inflates the binding and attaches click listeners
 * once per holder. onBindData then stores the SongItem on the holder and fills the cover, title,
 * artist tags and one of several reason rows. The click listeners and onViewVisible both read
 * holder.model, so they depend on onBindData having run for that holder. A show event is sent only
 * once per SongItem, tracked by its hasShown flag.
 */
package com.lorrenia.quasato.newsing.component

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingRecommendSongItemBinding
import action.SingActionListener
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.starmakerapp.R as AppR

/**
 * action is optional; when it is null, clicks still send analytics but reach no listener.
 */
class SingProSubMasterComponent(val action: SingActionListener? = null) : TraceLegoComponent<SingProSubMasterComponent.ViewHolder, SingProSubMasterComponent.SongItem>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Listeners are created once, so they look up holder.model at click time instead of
        // capturing one song; before the first bind the model is null and the sent song ids are
        // null.
        return ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup).also { holder ->
            holder.itemView.setOnClickListener {
                AnalyticsTracker2.sendEvent("sing_singhomepage_pro_tab_song_click", AnalyticsTracker2.EventBuilder().apply {
                    put("entrance_source", 2)
                    // jump_page is 1 for a tap on the whole row and 2 for the action button, so
                    // the two clicks share one event name but can be told apart.
                    put("jump_page ", 1)
                    putString("song_id", holder.model?.song?.id)
                    putString("r_info", holder.model?.song?.rInfo)
                })
                // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no
                // longer tied to an adapter position.
                action?.onSongClick(holder.model?.song, holder.absoluteAdapterPosition)
            }
            holder.binding.btnAction.setOnClickListener {
                AnalyticsTracker2.sendEvent("sing_singhomepage_pro_tab_song_click", AnalyticsTracker2.EventBuilder().apply {
                    put("entrance_source", 2)
                    put("jump_page ", 2)
                    putString("song_id", holder.model?.song?.id)
                    putString("r_info", holder.model?.song?.rInfo)
                })
                action?.onSongActionClick(holder.model?.song, holder.absoluteAdapterPosition)
            }
            // The 16dp gap always sits on the trailing side: on the left in right-to-left layouts
            // and on the right otherwise.
            if (ResourceUtils.isRtl()) {
                holder.itemView.setPadding(16f.dp, 0, 0, 0)
            } else {
                holder.itemView.setPadding(0, 0, 16f.dp, 0)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: SongItem) {
        // Set first, since the click listeners and onViewVisible read the song from here.
        holder.model = model
        val dataBean = model.song
        if (dataBean.isSongPoetry()) {
            holder.binding.btnAction.setText(R.string.fX)
        } else {
            holder.binding.btnAction.setText(R.string.Ta0)
        }

        // If the context is not valid, the whole chain short-circuits to null and no load starts,
        // so a recycled holder keeps its previous cover.
        holder.itemView.context.takeIf { isContextValid(it) }
                ?.let { Glide.with(it) }
                ?.load(dataBean.cover_image)
                ?.placeholder(R.drawable.M)
                ?.error(R.drawable.M)
                ?.transform(RoundedCorners(DensityUtils.dp(2f)))
                ?.into(holder.binding.imgCover)
        holder.binding.txtTitle.setText(dataBean.title)
        holder.binding.txtArtist.setText(dataBean.artist)
        // Resets the typeface on every bind before SongTagBinder decorates the same artist view.
        holder.binding.txtArtist.setTypeFace(Typeface.DEFAULT)
        // The nullable supportAiVoice and isSuperSing flags are passed as false when absent.
        SongTagBinder.bind(holder.binding.txtArtist, dataBean.is_vip, dataBean.token_price, dataBean.hd, dataBean.showScore,
                dataBean.isSupoortCorrectAudio(), dataBean.isLimitFree, dataBean.supportAiVoice
                ?: false, dataBean.isSuperSing ?: false, dataBean.superSingDifficultyLevel, dataBean.isPro)

        holder.binding.layoutInfo.visibility = View.VISIBLE
        holder.binding.layoutContent.isClickable = false
        val reason = dataBean.songReason
        // Hidden up front; only the fallback branch below shows it again.
        holder.binding.txtShowType.visibility = View.GONE

        // The reason's style type picks the reason row; without one the song's show type is used
        when (reason?.styleType) {
            // Style 0 shows the hot icon but takes its text from the song's showDesc, using an
            // empty string when that is null.
            0 -> {
                holder.binding.imgReasonIcon.context.takeIf { isContextValid(it) }?.let { Glide.with(it) }
                        ?.load(reason.hotStyle?.icon)
                        ?.into(holder.binding.imgReasonIcon)

                holder.binding.txtReason.text = dataBean.showDesc ?: ""
                holder.binding.imgReasonIcon.visibility = View.VISIBLE
                holder.binding.avatarRelation.visibility = View.GONE
                holder.binding.layoutReason.visibility = View.VISIBLE
            }
            // Style 1 shows the same icon as style 0 but uses the hot style's own text.
            1 -> {
                holder.binding.imgReasonIcon.context.takeIf { isContextValid(it) }?.let { Glide.with(it) }
                        ?.load(reason.hotStyle?.icon)
                        ?.into(holder.binding.imgReasonIcon)

                holder.binding.txtReason.text = reason.hotStyle?.text ?: ""
                holder.binding.imgReasonIcon.visibility = View.VISIBLE
                holder.binding.avatarRelation.visibility = View.GONE
                holder.binding.layoutReason.visibility = View.VISIBLE
            }
            // Style 2 swaps the icon for an avatar row; a missing portrait list becomes an empty
            // one.
            2 -> {
                val users = reason.relationStyle?.userPortraits ?: listOf()

                holder.binding.avatarRelation.setPad(4)
                holder.binding.avatarRelation.setAvatar(users)
                holder.binding.txtReason.text = reason.relationStyle?.text ?: ""
                holder.binding.imgReasonIcon.visibility = View.GONE
                holder.binding.avatarRelation.visibility = View.VISIBLE
                holder.binding.layoutReason.visibility = View.VISIBLE
            }

            // Style 3 fills the separate special-reason row with avatars and text.
            3 -> {
                val users = reason.relationStyle?.userPortraits ?: listOf()
                holder.binding.layoutSpecialReason.visibility = View.VISIBLE
                holder.binding.avatarSpecial.setPad(4)
                holder.binding.avatarSpecial.setAvatar(users)
                holder.binding.txtSpecialReason.text = reason.relationStyle?.text ?: ""
            }

            else -> {
                // Reached when the song has no reason, or when its style type is null or not 0–3;
                // for example a null songReason makes reason?.styleType null. Show type 1 gets a
                // tag background, 3 gets a leading icon without a background, and any other value
                // gets a fixed string and a different icon.
                when (dataBean.showType) {
                    1 -> {
                        holder.binding.txtShowType.background = ResourceUtils.getDrawable(ViewR.drawable.x)
                        holder.binding.txtShowType.setTextColor(ResourceUtils.getColor(R.color.G0))
                        holder.binding.txtShowType.text = ResourceUtils.formatText(dataBean.showDesc ?: "")
                        // Padding of 4dp horizontal and 2dp vertical is applied only on this
                        // tag-style path.
                        holder.binding.txtShowType.setPadding(ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2), ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2))
                        holder.binding.txtShowType.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }

                    3 -> {
                        holder.binding.txtShowType.background = null
                        holder.binding.txtShowType.setTextColor(ResourceUtils.getColor(ViewR.color.r))
                        holder.binding.txtShowType.text = ResourceUtils.formatText(dataBean.showDesc ?: "")
                        holder.binding.txtShowType.setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.H2, 0, 0, 0)
                    }
                    else -> {

                        holder.binding.txtShowType.background = null
                        holder.binding.txtShowType.setTextColor(ResourceUtils.getColor(ViewR.color.r))
                        holder.binding.txtShowType.setText(R.string.w0)
                        holder.binding.txtShowType.setCompoundDrawablesRelativeWithIntrinsicBounds(GeneralR.drawable.x1, 0, 0, 0)
                    }
                }
                // Hides the reason row so only the show-type label is visible.
                holder.binding.layoutReason.visibility = View.GONE
                holder.binding.txtShowType.visibility = View.VISIBLE
            }
        }

        // The extra area stays hidden for every row, whatever the reason style.
        holder.binding.layoutExtra.visibility = View.GONE
    }

    override fun onViewVisible(holder: ViewHolder, model: SongItem) {
        // The flag lives on the SongItem rather than the holder, so scrolling back or rebinding
        // the same item sends nothing, while a new SongItem for the same song reports again.
        if (model.hasShown) {
            return
        }
        AnalyticsTracker2.sendEvent("sing_singhomepage_pro_tab_song_show", AnalyticsTracker2.EventBuilder().apply {
            put("entrance_source", 2)
            // Reads holder.model rather than the model parameter; the two match once onBindData
            // has run for this model.
            putString("song_id", holder.model?.song?.id)
            putString("r_info", holder.model?.song?.rInfo)
        })
        model.hasShown = true
    }

    /**
     * Wraps a song with the mutable once-only show flag used by onViewVisible.
     */
    class SongItem(val song: SongBean, var hasShown: Boolean = false)

    /**
     * Holds the inflated recommend-song item binding together with the bound SongItem.
     */
    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) : BindingModelViewHolder<ComponentSingRecommendSongItemBinding, SongItem>(inflater, parent, ComponentSingRecommendSongItemBinding::inflate)
}
