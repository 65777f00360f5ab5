/*
 * Binds a card that pages a ForYouBean's songs horizontally in a ViewPager2, each page being a
 * vertical song list built with LegoAdapter and SingSongBinder. bindData sets the title and wires
 * both a title tap and a pull gesture to open SingRankActivity for this card. It chooses which
 * edge hint view to show from the layout direction, cuts the songs into full pages and installs
 * SongPagerAdapter. On cards whose cardValue is "Recommend", the first selection of each page
 * position reports that page's song count to LanguageGuide. cardKey, cardValue, pageName and
 * sourceName come from the base holder and are read by both the listeners and the inner adapter.
 */
package com.lorrenia.quasato.sing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import abtest.AbTestManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.NoScrollLinearLayoutManager
import com.lorrenia.common.view.swipe.EasyPullLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.guide.language.LanguageGuide
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.sing.activity.SingRankActivity
import com.lorrenia.quasato.sing.bean.ForYouBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import com.lorrenia.quasato.sing.bean.SongBean
import app.session.UserPrefs
import player.SongPlayer
import com.lorrenia.quasato.util.ActivityUtils
import com.quavarex.lego.LegoAdapter

class ForYouPagerHolder constructor(
    view: View,
    pageName: String?,
    sourceName: String?
) : BaseSingCardViewHolder(view, pageName, sourceName) {

    /**
     * Positions already reported as shown; the list is never cleared, so a position is reported at
     * most once for the life of this holder, even across rebinds.
     */
    private var songPages = ArrayList<Int>()
    private val titleView = view.findViewById<TextView>(R.id.tv_title)
    /**
     * The layout id is replaced with a generated one so each holder's pager carries its own view
     * id, and offscreenPageLimit 2 keeps up to two pages on each side of the current one laid out.
     */
    private val pager = view.findViewById<ViewPager2>((R.id.view_pager)).apply {
        id = View.generateViewId()
        offscreenPageLimit = 2
    }
    private val pullLayout = view.findViewById<EasyPullLayout>(R.id.epl)
    private val leftView = view.findViewById<View>(R.id.left_view)
    private val rightView = view.findViewById<View>(R.id.right_view)



    companion object {

        // Opens the rank screen with this card's key, title and a single tab built from the bean,
        // starting at tab 0; the clicked view is unused.
        private fun onRankClick(holder: ForYouPagerHolder, data: ForYouBean, v: View) {
            SingRankActivity.start(holder.titleView.context, holder.cardKey, data.title, listOf(data.toSongTabParcelable()), 0)
        }

    }

    fun bindData(data: Any) {
        val model = data as? ForYouBean
                ?: return
        // A null, empty or whitespace-only title falls back to the new-song-list string resource.
        titleView.text = model.title.takeIf { it.isNullOrBlank().not() }
            ?: ResourceUtils.getString(R.string.new_song_list_name)
        (titleView.parent as View).setOnClickListener({ v -> onRankClick(this, model, v) })
        // The pull is stopped first in every case. A trigger of 2 opens the rank screen only in
        // left-to-right layouts, and a trigger of 0 opens it only in right-to-left layouts; null
        // and any other value do nothing.
        pullLayout.setOnTriggerListener({ trigger ->
            pullLayout.stop()
            if (trigger == null || trigger != 0) {
                if (trigger != null && trigger == 2) {
                    if (!ResourceUtils.isRtl()) {
                        SingRankActivity.start(
                            titleView.context,
                            cardKey,
                            model.title,
                            listOf(model.toSongTabParcelable()),
                            0
                        )
                    }
                }
            } else if (ResourceUtils.isRtl()) {
                SingRankActivity.start(
                    titleView.context,
                    cardKey,
                    model.title,
                    listOf(model.toSongTabParcelable()),
                    0
                )
            }
        })
        // Exactly one hint view is visible: the left one in right-to-left layouts and the right
        // one otherwise; INVISIBLE keeps the hidden one's space in the layout.
        if (ResourceUtils.isRtl()) {
            rightView.visibility = View.INVISIBLE
            leftView.visibility = View.VISIBLE
        } else {
            rightView.visibility = View.VISIBLE
            leftView.visibility = View.INVISIBLE
        }
        // Page size comes from the bean when present and non-zero, otherwise 5 for the FOR_YOU
        // card and 3 for the rest; for example a null pageSize on a FOR_YOU card gives 5, and a
        // zero on any other card gives 3.
        val defaultPageSize = if (cardKey == HomeSingCard.SingCardKey.FOR_YOU) 5 else 3
        val pageSize = model.pageSize?.toInt() ?: defaultPageSize
        val finalPageSize = (if (pageSize == 0) defaultPageSize else pageSize)
        // At most 10 pages are requested, and a missing song list yields no pages at all.
        val pages = paginate(finalPageSize, model.songList ?: emptyList(), 10)

        pager.adapter = SongPagerAdapter(pages, this)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The cardValue check runs at selection time, so it reflects the value set on the
                // holder at that moment, not the value set at bind.
                if ("Recommend" != cardValue) return
                val songList = pages.getOrNull(position)
                    ?: return
                // Deduplication by position: swiping back to an already reported page does not
                // report it again.
                if (songPages.contains(position)) return
                songPages.add(position)
                LanguageGuide.reportSongsShown(sourceName, songList.size)
            }
        })
    }

    // Splits the songs into pages of pageSize, stops once more than maxSize pages exist
    // and keeps only the full pages.
    private fun paginate(pageSize: Int, songList: List<SongBean>, maxSize: Int): List<List<SongBean>> {
        // acc collects pages in order; currentPageOffset counts songs placed in the page being
        // filled and returns to 0 when that page is full.
        val acc = arrayListOf<MutableList<SongBean>>()
        var currentPage: MutableList<SongBean>? = null
        var currentPageOffset = 0
        for (song in songList) {
            // A zero offset means the previous page is full or none exists yet, so a new page is
            // opened and appended before the song is added.
            if (currentPageOffset == 0) {
                currentPage = arrayListOf()
                acc.add(currentPage)
            }
            currentPage?.add(song)
            if (++currentPageOffset >= pageSize && currentPage != null) {
                currentPageOffset = 0
            }
            // The size check runs after each song. With pageSize 3 and 40 songs, pages 1–10 fill
            // with 30 songs, song 31 opens page 11, and the loop breaks. The one-song page 11 is
            // then dropped by the filter, leaving 10 pages; for any pageSize of 2 or more the
            // result never exceeds maxSize pages.
            if (acc.size > maxSize) break
        }
        // A trailing partial page is discarded; for example 23 songs at pageSize 5 give pages of
        // 5, 5, 5, 5 and 3, and only the first four are returned.
        return acc.filter { it.size == pageSize }
    }


    /**
     * One ViewPager2 item per page of songs; the page list is fixed at construction, and owner
     * supplies the context, names and card value used for tagging and navigation.
     */
    class SongPagerAdapter(
        private val pages: List<List<SongBean>>,
        private val owner: ForYouPagerHolder
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = pages.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.apply {
                // Every page except the last gets a 12dp end padding as the gap to the next page;
                // the last has none so it ends flush.
                if (position == pages.size - 1)
                    setPaddingRelative(0, 0, 0, 0)
                else
                    setPaddingRelative(0, 0, ResourceUtils.dpToPx(12), 0)
            }
            // Each bind creates a fresh layout manager and LegoAdapter for the page's inner list,
            // so a recycled page view never keeps the previous page's songs.
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = NoScrollLinearLayoutManager(owner.itemView.context)
                val legoAdapter = LegoAdapter()
                legoAdapter.B(
                    SingSongBinder(
                        legoAdapter,
                        "${owner.pageName}:${owner.cardValue}",
                        owner.sourceName,
                        object : SingSongBinder.OnSongClickListener {

                            // When the "sing_room_optimize" element reports isOpenTheRecord and
                            // the user's default mode is sing, a tap on the song goes straight to
                            // singing, just like the sing button. Otherwise it opens the song
                            // detail screen with an empty string and a null in the third and
                            // fourth argument slots.
                            override fun onSongDetail(songBean: SongBean?, index: Int) {
                                val singRoomOptimize = AbTestManager.getElement("sing_room_optimize", AbElement::class.java)
                                if (singRoomOptimize?.isOpenTheRecord() == true && UserPrefs.isSingModeDefault) {
                                    onSingButtonClick(songBean, index)
                                } else {
                                    ActivityUtils.openSongDetail(
                                        owner.itemView.context,
                                        songBean?.title,
                                        songBean?.id,
                                        "",
                                        null,
                                        songBean?.rInfo
                                    )
                                }
                                // A song-detail tap is reported to LanguageGuide only on the
                                // "Recommend" card.
                                if ("Recommend" == owner.cardValue) {
                                    LanguageGuide.reportSongClick()
                                }
                            }

                            // Starts singing with the owner holder passed along, then reports a
                            // click for every card regardless of cardValue.
                            override fun onSingButtonClick(songBean: SongBean?, index: Int) {
                                SongPlayer.startSing(owner.itemView.context, songBean, index, owner)
                                LanguageGuide.reportSongClick()
                            }
                        }
                    )
                )
                val items = legoAdapter.y()
                // Each song on this page is wrapped in a SingSongComponentModel before the adapter
                // is attached to the list.
                items.addAll(pages[position].map {
                    SingSongBinder.SingSongComponentModel(it)
                })
                adapter = legoAdapter
            }
        }

        /**
         * Every page inflates the same layout, which must contain the recycler_view looked up in
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SongPageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_home_sing_for_you_pager,
                parent, false
            )
        )

        /**
         * A plain holder with no state; all page content is set in onBindViewHolder.
         */
        class SongPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

}
