/*
 * Shows one billboard ranking card per BillboardModel, with a rank number taken from the holder's
 * position, the title, artist, play count and a rounded cover image. The card has two click paths,
 * and both read model.detail.recoding when the click happens. The sing button starts singing that
 * recording, and a tap elsewhere on the card opens the song's detail page. Each path logs its own
 * click under "moment:ranking", with the current page from AccountManager2. A path does nothing
 * and logs nothing when the data it needs is null.
 */
package app.trend.adapter

import account.AccountManager2
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.i_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.setClickAlpha
import com.lorrenia.quasato.core.toolkit.ext.viewById
import com.lorrenia.quasato.util.ActivityUtils
import image.ImageLoader
import log.LogParams
import player.SongPlayer
import ranking.BillboardModel

class BillboardRankingAdapter : ViewHolderDelegate<BillboardRankingAdapter.BillboardViewHolder, BillboardModel>(), LogParams {

    /**
     * Both names are empty strings, and the adapter passes itself as the last argument of
     * SongPlayer.startSing, so that call receives these empty values through this object.
     */
    override fun getEventName(): String {
        return ""
    }

    override fun getPageName(): String {
        return ""
    }

    /**
     * Sends no extra parameters; only the action name differs between this and the song detail
     * report.
     */
    private fun reportSingClick() {
        AnalyticsTracker.getInstance().logClick("moment:ranking", "sing", AccountManager2.getInstance().getCurrentPage(), mutableMapOf())
    }

    private fun reportSongDetailClick() {
        AnalyticsTracker.getInstance().logClick("moment:ranking", "song_detail", AccountManager2.getInstance().getCurrentPage(), mutableMapOf())
    }

    override fun createViewHolder(parent: ViewGroup): BillboardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trend_billboard_ranking_card, parent, false)
        return BillboardViewHolder(view)
    }

    override fun onBindViewHolder(vh: BillboardViewHolder, model: BillboardModel) {
        // The rank is one-based, so the holder at position 0 shows "1" and position 4 shows "5".
        val pos = vh.adapterPosition + 1
        vh.tvNumber.text = pos.toString()
        vh.tvTitle.text = model.title
        vh.tvArtist.text = model.artist
        vh.tvPlayNums.text = model.playNums

        vh.vSing.setClickAlpha()
        // The position handed to startSing is read when the click happens, not when the card was
        // bound, so it follows any later moves of the holder.
        vh.vSing.setOnClickListener {
            model.detail.recoding?.let { recording ->
                SongPlayer.startSing(it.context, recording, vh.adapterPosition, this)
                reportSingClick()
            }
        }

        // This needs both a recording and its song; if either is null, the tap is ignored.
        vh.itemView.setOnClickListener {
            model.detail.recoding?.song?.let { song ->
                ActivityUtils.launchSongDetail(it.context, song.title, song.id, "", null, song.rInfo)
                reportSongDetailClick()
            }
        }

        // The same placeholder is used while loading and on error, and the corner radius is 8dp
        // converted to pixels for the device.
        ImageLoader.with(vh.itemView.context)
            .load(model.coverUrl)
            .placeholder(R.drawable.ic_trend_feed_item_placeholder)
            .error(R.drawable.ic_trend_feed_item_placeholder)
            .transform(i_2(), RoundedCorners(DensityUtils.dp2px(8f)))
            .into(vh.ivCover)
    }

    /**
     * Each field finds its view by id in item_trend_billboard_ranking_card through the viewById
     * delegate.
     */
    class BillboardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCover: ImageView by viewById(R.id.iv_cover)
        val tvNumber: TextView by viewById(R.id.tv_number)
        val tvTitle: TextView by viewById(R.id.tv_title)
        val tvArtist: TextView by viewById(R.id.tv_artist)
        val vSing: View by viewById(R.id.btn_sing)
        val tvPlayNums: TextView by viewById(R.id.tv_play_nums)
    }
}
