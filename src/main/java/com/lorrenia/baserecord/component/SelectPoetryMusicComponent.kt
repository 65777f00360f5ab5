/*
 * Renders one song row with a name, an optional duration, a cover and a "use" button. The button's
 * label and selected state follow isUsing. onBindData re-attaches the button's click handler on
 * every bind, so a tap passes the currently bound model to onUseClick. Models compare and hash by
 * all six fields.
 */
package com.lorrenia.baserecord.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.shared.resource.R
import sn.ItemPoetryMusicBinding

class SelectPoetryMusicComponent(val onUseClick: (SelectPoetryMusicComponent.PoetryMusicModel) -> Unit)
    : LegoComponent<SelectPoetryMusicComponent.ViewHolder, SelectPoetryMusicComponent.PoetryMusicModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(ItemPoetryMusicBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: PoetryMusicModel) {
        with(holder.binding) {
            tvSongName.text = model.songName
            tvSongTime.text = model.songDuration
            // The label is one of two shared string resources, picked by isUsing.
            tvUse.text = ResourceUtils.getString(if (model.isUsing) R.string.H30 else R.string.G30)
            // The duration text is set regardless, but the view is hidden when songDuration is
            // null or empty.
            tvSongTime.isGone = model.songDuration.isNullOrEmpty()
            tvUse.isSelected = model.isUsing
            // The load is skipped when the cover view's context fails isContextAlive. Otherwise
            // the same drawable serves as both placeholder and error image, so a pending load and
            // a failed load look the same.
            ivCover.takeIf { isContextAlive(it.context) }
                ?.let {
                    Glide.with(it)
                }?.load(model.songCover)
                ?.placeholder(R.drawable.M)
                ?.error(R.drawable.M)
                ?.into(ivCover)
            // Reassigned on every bind so the lambda captures this model. This replaces the
            // handler left by the holder's previous model.
            tvUse.setOnClickListener {
                onUseClick(model)
            }

        }
    }

    class ViewHolder(val binding: ItemPoetryMusicBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Equality includes songBean, so it also depends on SongBean's own equals and hashCode.
     */
    class PoetryMusicModel(
        val songId: String,
        val songCover: String?,
        val songName: String?,
        val songDuration: String?,
        val songBean: SongBean?,
        val isUsing: Boolean
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PoetryMusicModel) return false

            if (songId != other.songId) return false
            if (songCover != other.songCover) return false
            if (songName != other.songName) return false
            if (songDuration != other.songDuration) return false
            if (songBean != other.songBean) return false
            if (isUsing != other.isUsing) return false

            return true
        }

        override fun hashCode(): Int {
            var result = songId.hashCode()
            result = 31 * result + (songCover?.hashCode() ?: 0)
            result = 31 * result + (songName?.hashCode() ?: 0)
            result = 31 * result + (songDuration?.hashCode() ?: 0)
            result = 31 * result + (songBean?.hashCode() ?: 0)
            // The last step adds 1231 when isUsing is true and 1237 when false, so two models that
            // differ only in isUsing hash differently.
            result = 31 * result + isUsing.hashCode()
            return result
        }

        override fun toString(): String {
            return "Model(songId=$songId, songCover=$songCover, songName=$songName, songDuration=$songDuration, songBean=$songBean, isUsing=$isUsing)"
        }
    }
}
