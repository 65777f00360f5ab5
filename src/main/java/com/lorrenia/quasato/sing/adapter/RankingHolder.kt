/*
 * Binds a ranking card: a title header plus a horizontal ViewPager2 with one page per ranking
 * list, and each page shows that list's songs in a vertical list. The header click, the title on
 * every page and a pull past the trailing edge all open SingRankActivity at the pager's current
 * page. A page-change callback reports each page to LanguageGuide the first time it is selected,
 * using shownPositions as memory for this holder. SongViewHolder binds a single song row, logs its
 * show event once per song bean and handles the row and sing-button clicks.
 */
package com.lorrenia.quasato.sing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.i_2
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.NoScrollLinearLayoutManager
import com.lorrenia.common.view.swipe.EasyPullLayout
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.guide.language.LanguageGuide
import com.lorrenia.quasato.sing.activity.SingRankActivity
import com.lorrenia.quasato.sing.bean.BaseCardSongBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import com.lorrenia.quasato.sing.bean.RankingBean
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.util.ActivityUtils
import eventlog.EventLogger
import imageloader.ImageLoader
import logparams.LogParams
import songplayer.SongPlayer

class RankingHolder(
    view: View,
    pageName: String,
    sourceName: String) : BaseSingCardViewHolder(view, pageName, sourceName) {
    private val titleView = view.findViewById<TextView>(R.id.tv_title)
    /**
     * A generated id gives each holder's pager its own id, because every inflated card uses the
     * same R.id.view_pager. With offscreenPageLimit 2, up to two pages on each side of the current
     * one stay built.
     */
    private val viewPager = view.findViewById<ViewPager2>(R.id.view_pager).apply {
        this.id = View.generateViewId()
        this.offscreenPageLimit = 2
    }
    private val pullLayout: EasyPullLayout = view.findViewById(R.id.epl)
    private val leftView = view.findViewById<View>(R.id.left_view)
    private val rightView = view.findViewById<View>(R.id.right_view)
    /**
     * Page indexes already reported to LanguageGuide. The list lives as long as the holder, so it
     * carries over from one bind call to the next.
     */
    private val shownPositions = mutableListOf<Int>()

    private fun openRanking(item: RankingBean, view: View) {
        val context = titleView.context
        // Passes the pager's current page index along with the title and the item's tab
        // parcelables, so the activity opens on the ranking the user is looking at.
        SingRankActivity.start(context, HomeSingCard.SingCardKey.RANKING, item.title, item.toSongTabParcelables(), viewPager.currentItem)
    }

    fun bind(data: Any) {
        val item = (data as? RankingBean) ?: return
        // A null or blank title falls back to the default list name string.
        titleView.text = if (item.title.isNullOrBlank()) ResourceUtils.getString(R.string.new_song_list_name) else item.title
        val rankingList: List<BaseCardSongBean> = item.rankingList ?: listOf()
        val listener = View.OnClickListener { openRanking(item, it) }
        ((titleView.parent) as View).setOnClickListener(listener)
        // finishPull runs first so the pull layout resets before any navigation. A trigger value
        // of 2 opens the ranking only in left-to-right layouts and 0 only in right-to-left ones.
        // Any other value only resets the pull.
        pullLayout.setOnTriggerListener {
            pullLayout.finishPull()
            when (it) {
                2 -> {
                    if (!ResourceUtils.isRtl()) SingRankActivity.start(titleView.context, HomeSingCard.SingCardKey.RANKING, item.title, item.toSongTabParcelables(), viewPager.currentItem)
                }
                0 -> {
                    if (ResourceUtils.isRtl()) SingRankActivity.start(titleView.context, HomeSingCard.SingCardKey.RANKING, item.title, item.toSongTabParcelables(), viewPager.currentItem)
                }
            }
        }

        // Only the hint view on the trailing side is visible: the left one in right-to-left
        // layouts and the right one otherwise. INVISIBLE keeps the hidden view's space in the
        // layout.
        if (ResourceUtils.isRtl()) {
            rightView.visibility = View.INVISIBLE
            leftView.visibility = View.VISIBLE
        } else {
            rightView.visibility = View.VISIBLE
            leftView.visibility = View.INVISIBLE
        }
        // The adapter gets this holder so pages can read its context, page name, source name and
        // cardValue. The adapter also gets the header listener, so a page title click opens the
        // same screen.
        viewPager.adapter = RankingPagerAdapter(rankingList, this, listener)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each index is reported once per holder. For example, selecting pages 0, 1, 0
                // reports page 0 and page 1 once each. A ranking with a null song list reports a
                // count of 0.
                if (!shownPositions.contains(position)) {
                    shownPositions.add(position)
                    val ranking = rankingList[position]
                    val songs = ranking.songList ?: listOf()
                    LanguageGuide.onRankingPageShown(getSourceName(), songs.size)
                }
            }
        })
    }

    /**
     * Implements LogParams so the holder itself can be passed to SongPlayer.startSing as the page
     * and source context.
     */
    class SongViewHolder(view: View, private val pageName: String, private val sourceName: String) : RecyclerView.ViewHolder(view), LogParams {
        override fun getPageName(): String = pageName

        override fun getSourceName(): String = sourceName

        fun bindSong(song: SongBean) {
            val view  = itemView.findViewById<ImageView>(R.id.iv_avatar)
            ImageLoader.with(view)
                    .load(song.cover_image)
                    .n(R.drawable.trend_song_cover_place_holder)
                    .k0(R.drawable.trend_song_cover_place_holder)
                    .transform(i_2(), RoundedCorners(DensityUtils.dp(8f)))
                    .into(view)
            itemView.findViewById<TextView>(R.id.tv_title).text = song.title
            itemView.findViewById<TextView>(R.id.tv_artist).text = song.artist
            // Converts to a 1-based index for logging: the third row (adapterPosition 2) logs
            // index 3.
            val position = adapterPosition + 1
            itemView.setOnClickListener { onSongClick(song, position, it) }
            itemView.findViewById<View>(R.id.btn_sing).setOnClickListener { onSingClick(song, position, it) }

            // The isShow flag lives on the song bean, so rebinding or recycling the row never logs
            // the same song's show event twice.
            if (!song.isShow) {
                song.isShow = true
                EventLogger.getInstance().logShow(pageName, "song_show", sourceName, mapOf("song_id" to song.id, "index" to position, "r_info" to song.rInfo))
                // The EventLogger call gets the 1-based index, while the analytics event gets the
                // holder's raw position.
                AnalyticsTracker.logEvent("sing_singhomepage_songrank_show", AnalyticsTracker.EventBuilder().put("label", song.songReason?.reasonType).putString("module_type", pageName).putString("source", sourceName).putString("song_id", song.id).put("index", this.position).putString("r_info", song.rInfo))
            }
        }

        /**
         * Opens the song detail screen, then records the click with EventLogger, LanguageGuide and
         * AnalyticsTracker.
         */
        private fun onSongClick(item: SongBean, position: Int, view: View) {
            ActivityUtils.launchSongDetail(view.context, item.title, item.id, "", null, item.rInfo)
            EventLogger.getInstance().logClick(pageName, "song_detail", null, mapOf("song_id" to item.id, "index" to position, "r_info" to item.rInfo))
            LanguageGuide.onRankingSongClicked()
            AnalyticsTracker.logEvent("sing_singhomepage_songrank_click", AnalyticsTracker.EventBuilder().put("label", item.songReason?.reasonType).putString("module_type", pageName).putString("source", sourceName).putString("song_id", item.id).put("index", this.position).putString("r_info", item.rInfo))
        }

        /**
         * Starts singing the song and passes this holder as the LogParams source, then logs the
         * sing click to both trackers.
         */
        private fun onSingClick(item: SongBean, position: Int, view: View) {
            SongPlayer.startSing(view.context, item, this.position, this)
            EventLogger.getInstance().logClick(pageName, "sing", null, mapOf("song_id" to item.id, "index" to position, "r_info" to item.rInfo))
            AnalyticsTracker.logEvent("sing_singhomepage_singrank_click", AnalyticsTracker.EventBuilder().put("label", item.songReason?.reasonType).putString("module_type", pageName).putString("source", sourceName).putString("song_id", item.id).put("index", this.position).putString("r_info", item.rInfo))
        }
    }

    /**
     * Builds one pager page per ranking list in items. Every bind creates a fresh inner song list
     * for that page.
     */
    class RankingPagerAdapter(private val items: List<BaseCardSongBean>, private val rankingHolder: RankingHolder, val listener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        class PagerViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemView = holder.itemView
            // Every page except the last gets a 12dp gap on its end side. setPaddingRelative puts
            // that gap on the correct side in right-to-left layouts.
            if (position == items.size - 1) {
                itemView.setPaddingRelative(0, 0, 0, 0)
            } else {
                itemView.setPaddingRelative(0, 0, ResourceUtils.dpToPx(12), 0)
            }

            val title = itemView.findViewById<TextView>(R.id.tv_title)
            title.text = if (items[position].title.isNullOrBlank()) ResourceUtils.getString(R.string.new_song_list_name) else items[position].title
            title.setOnClickListener(listener)
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = NoScrollLinearLayoutManager(rankingHolder.itemView.context)
            val songs = items[position].songList ?: listOf()
            // The delegate's page name combines the holder's page name and cardValue with a colon,
            // for example "home" and "hot" give "home:hot".
            val adapter = LegoAdapter()
            adapter.B(RankingItemAdapterDelegate("${rankingHolder.getPageName()}:${rankingHolder.cardValue}", rankingHolder.getSourceName()))
            // Each song is wrapped in a RankingItemComponentModel and appended to the adapter's
            // y() list before the adapter is attached.
            adapter.y().addAll(songs.map { RankingItemAdapterDelegate.RankingItemComponentModel(it) })
            recyclerView.adapter = adapter
            val background = itemView.findViewById<ImageView>(R.id.iv_bg)
            // The page background is the first song's cover. When the song list is empty, Glide is
            // given a null model.
            Glide.with(background).load(songs.firstOrNull()?.cover_image).transform(i_2(), RoundedCorners(ResourceUtils.dpToPx(12))).into(background)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PagerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_sing_ranking_pager, parent, false))
        }
    }
}
