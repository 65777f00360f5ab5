package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import livesong.SongHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.search.model.SearchBaseSongModel
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.search.SearchTypes

/**
 * @Description 搜索歌曲的viewHolder
 */
class SearchSongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mIvIcon: ImageView by bindView(R.id.vh)
    val mTvSong: TextView by bindView(R.id.CL)
    val mTvSinger: MultiTagTextView by bindView(R.id.AL)
    val mTvDes: TextView by bindView(R.id.AF)
    val mBtSing: QuasaToButton by bindView(R.id.mr)
    val mIvFree: ImageView by bindView(R.id.Zg)
    val mLlLiveSongBtns: LinearLayout by bindView(R.id.mo)
    val mIvAddSong: ImageView by bindView(R.id.if_)
    val mIvOrderSong: ImageView by bindView(R.id.Bi)

    /** The sing button and the bind, under the names the song binders call. */
    val singButton: QuasaToButton get() = mBtSing

    /** The sing button as the song results' adapter tags it with the row's model. */
    fun getActionView(): View = mBtSing

    /** The sing, add and order buttons under the names the search's song rows read. */
    val btSing: QuasaToButton get() = mBtSing
    val ivAddSong: ImageView get() = mIvAddSong
    val ivOrderSong: ImageView get() = mIvOrderSong

    fun bind(model: SearchBaseSongModel, keyWord: String?, searchType: Int) = bindData(model, keyWord, searchType)

    /**
     * Picks the single sing button or the live add/order pair by search type. The select-song
     * check runs first, so a type matching both gets the sing button with its own label.
     */
    fun updateSingButton(searchType: Int, item: SearchSong) {
        // The style is set on every call since holders are recycled. Visibility of both controls
        // is always set as a pair.
        mBtSing.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        if (SearchTypes.isSelectSongType(searchType)) {
            mBtSing.visibility = View.VISIBLE
            mLlLiveSongBtns.visibility = View.GONE
            mBtSing.setText(com.lorrenia.quasato.shared.resource.R.string.ZR)
        } else if (SearchTypes.isLiveType(searchType)) {
            mBtSing.visibility = View.GONE
            mLlLiveSongBtns.visibility = View.VISIBLE
            updateFreeIcon(item)
        } else {
            mBtSing.visibility = View.VISIBLE
            mLlLiveSongBtns.visibility = View.GONE
            mBtSing.setText(com.lorrenia.quasato.shared.resource.R.string.Ta0)
        }
    }

    /**
     * A song already in the song list gets the other icon, and the add button is disabled so it
     * cannot be tapped again.
     */
    fun updateFreeIcon(item: SearchSong) {
        val isInSongList = SongHelper.isInSongList(item)
        mIvAddSong.setImageResource(
            if (isInSongList) com.lorrenia.quasato.shared.resource.R.drawable.F
            else com.lorrenia.quasato.shared.resource.R.drawable.D
        )
        mIvAddSong.isEnabled = !isInSongList
    }

    fun bindData(model: SearchBaseSongModel, mKeyword: String?, searchType: Int) {
        val song = model.value

        // Size and color are set on every bind so a recycled view does not keep a previous row's
        // look.
        mTvSong.textSize = 15f
        mTvSong.setTextColor(ResourceUtils.getColor(R.color.v))
        song.title?.takeIf { it.isNotEmpty() }?.let {
            mTvSong.text = NumberFormatUtils.highlightKeyword(
                it,
                mKeyword,
                com.lorrenia.quasato.shared.view.R.color.b,
                false
            )
        }

        updateSingButton(searchType, song)

        mTvSinger.setText(song.artist)
        // Nullable flags are treated as false, so a missing value never enables their tag.
        SongTagBinder.bindTags(
            mTvSinger,
            song.is_vip,
            song.token_price,
            song.hd,
            song.showScore,
            song.isSupoortCorrectAudio(),
            song.isLimitFree,
            song.supportAiVoice ?: false,
            song.isSuperSing ?: false,
            song.superSingDifficultyLevel,
            song.isPro
        )

        // showType 1 shows showDesc as a padded badge with no icon. Type 3 shows showDesc plainly
        // with a leading icon. Any other value ignores showDesc and shows a fixed string with a
        // different icon.
        when (song.showType) {
            1 -> {
                mTvDes.background = ResourceUtils.getDrawable(com.lorrenia.quasato.shared.view.R.drawable.x)
                mTvDes.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.G0))
                // A null description becomes empty text.
                mTvDes.text = ResourceUtils.formatText(song.showDesc ?: "")
                mTvDes.setPadding(
                    ResourceUtils.dip(4),
                    ResourceUtils.dip(2),
                    ResourceUtils.dip(4),
                    ResourceUtils.dip(2)
                )
                // Clears a leading icon left over from the other branches on a recycled view.
                mTvDes.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            3 -> {
                mTvDes.background = null
                mTvDes.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.r))
                mTvDes.text = ResourceUtils.formatText(song.showDesc ?: "")
                mTvDes.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.lorrenia.quasato.general.R.drawable.u0,
                    0,
                    0,
                    0
                )
            }
            else -> {
                mTvDes.background = null
                mTvDes.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.r))
                mTvDes.setText(com.lorrenia.quasato.shared.resource.R.string.w0)
                mTvDes.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.lorrenia.quasato.general.R.drawable.x1,
                    0,
                    0,
                    0
                )
            }
        }

        // Nothing loads when the context fails isValidContext. The same drawable serves both of
        // the fallback calls.
        itemView.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }
            ?.load(song.cover_image)
            ?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.transform(RoundedCorners(DensityUtils.dpToPx(8f)))
            ?.into(mIvIcon)

        // The free badge is shown only for songs flagged isUnlockVipSongPlayad, and hidden
        // otherwise so recycled rows lose it.
        mIvFree.visibility = if (song.isUnlockVipSongPlayad) View.VISIBLE else View.GONE
    }
}
