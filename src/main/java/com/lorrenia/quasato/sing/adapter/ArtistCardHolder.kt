/*
 * Binds a home card that shows a title and a horizontal strip of artists, with each artist wrapped
 * as an ArtistsItemComponentModel and displayed through a LegoAdapter using an ArtistsItemBinder.
 * Tapping the title row or pulling the strip from the correct side both open the artist list
 * deeplink. The pull side and the visible hint view are flipped for RTL. A scroll listener records
 * a language-guide show the first time each artist id becomes the last visible item. The nested
 * ArtistItemHolder binds one artist row with an avatar, name, first song, a sing button and an
 * artist-page click.
 */
package com.lorrenia.quasato.sing.adapter

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.swipe.EasyPullLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.guide.language.LanguageGuide
import com.lorrenia.quasato.sing.bean.ArtistBean
import com.lorrenia.quasato.sing.bean.HomeArtistBean
import com.lorrenia.quasato.util.ActivityUtils
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import player.SongPlayer
import analytics.AnalyticsTracker
import image.ImageLoader
import log.LogParams

class ArtistCardHolder(view: View, pageName: String?, sourceName: String?) : BaseSingCardViewHolder(view, pageName, sourceName) {
    private val titleView: TextView = view.findViewById(R.id.tv_title)
    private val pullLayout: EasyPullLayout = view.findViewById(R.id.epl)
    private val leftView: View = view.findViewById(R.id.left_view)
    private val rightView: View = view.findViewById(R.id.right_view)
    /**
     * Spacing and direction are read once, when the holder is created. Every item except position
     * 0 gets 12dp on its leading edge, which is the left in LTR and the right in RTL, so gaps fall
     * only between items.
     */
    private val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
        layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        val spacing = ResourceUtils.dp2px(12)
        val rtl = ResourceUtils.isRtl()
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    return
                }
                if (rtl) {
                    outRect.set(0, 0, spacing, 0)
                } else {
                    outRect.set(spacing, 0, 0, 0)
                }
            }
        })
    }

    override fun bind(data: Any) {
        val artistData = data as? HomeArtistBean ?: return
        // A null or blank title falls back to the new_song_list_name string.
        titleView.text = artistData.title?.takeIf { it.isNotBlank() } ?: ResourceUtils.getString(R.string.new_song_list_name)
        (titleView.parent as View).setOnClickListener {
            DeeplinkRouter.route(it.context, DeepLinks.getArtistListUrl(0))
            AnalyticsTracker.getInstance().logClick(getPageName(), "artist_card", getSourceName(), null)
        }
        // Trigger type 0 opens the list in RTL layouts, type 2 in LTR layouts
        pullLayout.setOnTriggerListener { type ->
            pullLayout.stop()
            // stop() has already ended the pull; a type on the wrong side for the current
            // direction, or any other type, does nothing further.
            if (type == 0 || type == 2) {
                if (type == 0 && ResourceUtils.isRtl()) {
                    DeeplinkRouter.route(pullLayout.context, DeepLinks.getArtistListUrl(0))
                } else if (type == 2 && !ResourceUtils.isRtl()) {
                    DeeplinkRouter.route(pullLayout.context, DeepLinks.getArtistListUrl(0))
                }
            }
        }
        // The end-side view is shown, matching the side whose pull opens the list; INVISIBLE keeps
        // the hidden view's layout space.
        if (ResourceUtils.isRtl()) {
            rightView.visibility = View.INVISIBLE
            leftView.visibility = View.VISIBLE
        } else {
            rightView.visibility = View.VISIBLE
            leftView.visibility = View.INVISIBLE
        }

        val artistList = artistData.artists ?: emptyList()

        // A new adapter and model list are built on each bind, so setting it replaces whatever the
        // recycled holder showed before.
        val adapter = LegoAdapter()
        adapter.B(ArtistsItemBinder(getPageName(), getSourceName()))
        adapter.y().addAll(artistList.mapTo(ArrayList(artistList.size)) { ArtistsItemBinder.ArtistsItemComponentModel(it) })
        recyclerView.adapter = adapter
        // Artist ids already reported, so each one is reported only once
        val log = mutableListOf<String?>()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val currentItem = lm.findLastVisibleItemPosition()
                // Artists with no id all map to the same empty key, so together they produce at
                // most one record.
                val id = artistList[currentItem].artist?.id ?: ""
                if (!log.contains(id)) {
                    LanguageGuide.recordShow(getSourceName())
                    log.add(id)
                }
            }
        })
    }

    /**
     * Row holder for one artist; it passes itself as the LogParams for the sing call, exposing the
     * page and source names it was built with.
     */
    class ArtistItemHolder(view: View, private val pageName: String, private val sourceName: String) : RecyclerView.ViewHolder(view), LogParams {
        fun bind(artistBean: ArtistBean) {
            val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
            ImageLoader.with(ivAvatar)
                    .load(artistBean.artist?.profileImage)
                    .circleCrop()
                    .into(ivAvatar)
            itemView.findViewById<TextView>(R.id.tv_name).text = artistBean.artist?.name ?: ""

            // Only the first song is used; with no songs, the song title is empty and the sing
            // button and click logs receive a null song.
            val song = artistBean.songs?.firstOrNull()
            itemView.findViewById<TextView>(R.id.tv_song_name).text = song?.title ?: ""
            itemView.findViewById<View>(R.id.btn_sing).setOnClickListener {
                SongPlayer.startSing(it.context, song, position, this)
                AnalyticsTracker.getInstance().logClick(pageName, "artists_item_sing_btn", sourceName, mapOf(
                        "artist_id" to song?.artistId,
                        "song_id" to song?.id)
                )
                LanguageGuide.recordClick()
            }
            // Without an artist the tap opens nothing and logs nothing, but
            // LanguageGuide.recordClick still runs.
            itemView.setOnClickListener { view ->
                artistBean.artist?.let {
                    // The artistId is passed as text via toString, and a missing name becomes an
                    // empty string.
                    ActivityUtils.launchArtist(view.context, it.name ?: "", it.artistId.toString(), 0)
                    AnalyticsTracker.getInstance().logClick(pageName, "artists_item", sourceName, mapOf("artist_id" to song?.artistId))
                }
                LanguageGuide.recordClick()
            }
        }

        override fun getPageName(): String {
            return pageName
        }

        override fun getSourceName(): String {
            return sourceName
        }
    }
}
