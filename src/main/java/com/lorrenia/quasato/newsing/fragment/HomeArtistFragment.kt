/*
 * Shows the home artist page: a pager of celebrity posts that ends with a "more" page, a banner
 * pager, an auto-scrolling row of talent avatars and a paged list of new songs. When the fragment
 * becomes visible, loadData fetches an artist card from the view model, optionally together with a
 * cached copy. A successful result is stored in card and passed to one bind method per section,
 * and each bind method shows or hides its own views. New songs page through a callback token:
 * loadSongs stores it, loadMoreSongs sends it back, and loadedItems carries earlier pages into
 * each view model call. The nested pager adapters and listeners keep a reference to the fragment
 * so they can reach pageName, viewModel, bannerListener and addDisposable3.
 */
package com.lorrenia.quasato.newsing.fragment

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.feed.ArtistAvatarAdapter
import capture.CaptureLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.i_2
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.lorrenia.common.view.rtlviewpager.AutoHeightViewPager
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.view.EnhancedImageView
import com.lorrenia.quasato.detail.ContentActivity
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.newsing.HomeTalentStarActivity
import com.lorrenia.quasato.newsing.bean.HomeArtistBanner
import com.lorrenia.quasato.newsing.bean.HomeArtistCard
import com.lorrenia.quasato.newsing.bean.HomeArtistCelebrity
import com.lorrenia.quasato.newsing.bean.HomeArtistCelebrityItem
import com.lorrenia.quasato.newsing.bean.HomeArtistNewSong
import com.lorrenia.quasato.newsing.bean.HomeArtistTalents
import com.lorrenia.quasato.newsing.view.AutoScrollLayoutManager
import com.lorrenia.quasato.newsing.viewmodel.HomeArtistViewModel
import com.lorrenia.quasato.shared.analytics.EventReporter
import com.lorrenia.quasato.sing.adapter.LoadMoreAdapter
import com.lorrenia.quasato.sing.adapter.NewSongBinder
import com.lorrenia.quasato.sing.adapter.NewSongLabelBinder
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.view.CelebrityViewPager
import databinding.FragmentHomeArtistBinding
import databinding.ItemHomeArtistCelebrityBinding
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import image.GlideApp
import retrofit.livedata.observeOnce
import logging.LogParams
import network.ResponseCallback
import rx.RxUtils
import java.util.ArrayList

class HomeArtistFragment : BaseFragment(), LogParams {

    /**
     * Set from outside through setScrollListener; onAppBarOffsetChanged feeds it the app bar
     * offset as a vertical scroll amount.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Inflated once, on first access, and kept for the fragment's lifetime, so onCreateView
     * returns the same root on every call.
     */
    private val binding by lazy { FragmentHomeArtistBinding.inflate(layoutInflater) }
    /**
     * The last non-null card from loadData. While it is null nothing has been shown yet, and the
     * callbacks then use full-screen empty or warning states instead of a toast.
     */
    private var card: HomeArtistCard? = null
    private val viewModel by lazy { ViewModelProvider(this)[HomeArtistViewModel::class.java] }
    /**
     * The lambda is the load-more hook handed to LoadMoreAdapter; the two registered binders
     * render song rows and label rows.
     */
    private val adapter by lazy {
        LoadMoreAdapter {
            loadMoreSongs()
        }.apply {
            register(NewSongBinder(pageName, sourceName))
            register(NewSongLabelBinder())
        }
    }
    /**
     * Key under which RxUtils.loadCache looks up a cached HomeArtistCard in loadData.
     */
    private val cacheKey = "HOME_ARTIST_DATA"
    /**
     * Paging token from the latest new-song page. Null stops loadMoreSongs, and a null or blank
     * value tells the adapter there are no more pages.
     */
    private var callbackToken: String? = null
    /**
     * True while a load-more request is pending, so repeated triggers do not start parallel
     * requests for the same token.
     */
    private var isLoadingNewSong = false
    /**
     * The talent list that is currently shown. bindTalents compares it by equality to skip
     * rebuilding the row, and it starts as an empty list so the first non-empty list always counts
     * as new.
     */
    private var talentUsers: List<UserModel>? = ArrayList()
    /**
     * Song items gathered across pages. It is cleared on a first-page load and passed to
     * buildNewSongItems together with each new page.
     */
    private val loadedItems = ArrayList<String>()

    /**
     * Receives the celebrity page's background color on bind and on every page change, and is
     * reset when there are no celebrity posts.
     */
    var bannerListener: BannerView.BannerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps three pages on each side alive and spaces pages 16 dp apart; the more click opens
        // the live deep link.
        binding.celebrityPager.apply {
            offscreenPageLimit = 3
            pageMargin = ResourceUtils.dp2px(16)
            setOnMoreClickListener { openVideoPinMore(binding.celebrityPager, this@HomeArtistFragment) }
        }
        binding.bannerPager.offscreenPageLimit = 3
        binding.newSongRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HomeArtistFragment.adapter
        }
        // The listener fires on every app bar offset change and delegates to
        // onAppBarOffsetChanged.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            onAppBarOffsetChanged(this, verticalOffset)
        })
        binding.refreshLayout.setColorSchemeResources(R.color.control_tray_control)
        // Pull-to-refresh and the retry button both reload without the cache, so only fresh
        // network data is shown.
        binding.refreshLayout.setOnRefreshListener {
            onRefreshRequested(this)
        }
        binding.contentContainer.setWarningClickListener {
            onRetryClicked()
        }
    }

    private fun openVideoPinMore(viewPager: CelebrityViewPager, fragment: HomeArtistFragment) {
        DeeplinkRouter.open(viewPager.context, DeepLinks.getLiveUrl())
        AnalyticsTracker.getInstance().logShow(
            fragment.pageName,
            "video_pin_more",
            null,
            null
        )
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative values while collapsing, so refresh
     * is enabled only at the top. The offset is forwarded as dy only when the card has celebrity
     * posts. For example, an offset of -120 disables refresh and calls
     * onScrolled(newSongRecyclerView, 0, -120).
     */
    private fun onAppBarOffsetChanged(fragment: HomeArtistFragment, verticalOffset: Int) {
        val celebrity = fragment.card?.celebrity?.celebrityPosts
        if (celebrity.isNullOrEmpty().not()) {
            fragment.scrollListener?.onScrolled(fragment.binding.newSongRecyclerView, 0, verticalOffset)
        }
        fragment.binding.refreshLayout.isEnabled = verticalOffset >= 0
    }

    private fun onRefreshRequested(fragment: HomeArtistFragment) {
        fragment.loadData(false)
    }

    /**
     * Shows the loading state before the request, so the warning view is replaced while the reload
     * runs.
     */
    private fun onRetryClicked() {
        binding.contentContainer.showLoading()
        loadData(false)
    }

    /**
     * Talent auto-scroll runs only while the page is shown. It is not restarted when the page is
     * shown through scrolling.
     */
    override fun onPageHidden() {
        binding.talentRecyclerView.stopAutoScroll()
    }

    override fun onPageShown(showThroughScroll: Boolean) {
        if (!showThroughScroll) {
            binding.talentRecyclerView.startAutoScroll()
        }
    }

    fun setScrollListener(listener: RecyclerView.OnScrollListener?) {
        this.scrollListener = listener
    }

    /**
     * Each visible call reloads with the cache allowed. page_open is logged on every call,
     * including when fragmentVisible is false.
     */
    override fun onVisible(fragmentVisible: Boolean) {
        if (fragmentVisible) {
            loadData(true)
        }
        AnalyticsTracker.getInstance().logRecord(pageName, "page_open", null, null, null)
    }

    /**
     * Builds a callback, starts the card request (optionally combined with the cache), and
     * registers the subscription with addDisposable3. The callback decides what the container
     * shows; onFinish always stops the refresh spinner.
     */
    private fun loadData(canLoadChaChed: Boolean) {
        val responseCallback = object : ResponseCallback<HomeArtistCard>() {
            override fun onSuccess(result: HomeArtistCard?) {
                // Cases: nothing shown and no result gives the empty state. A result replaces card
                // and rebinds all four sections. A null result while an earlier card exists keeps
                // the old views and still shows content.
                if (card == null && result == null) {
                    binding.contentContainer.showEmpty()
                } else {
                    if (result != null) {
                        card = result
                        // Sections are bound in the order celebrity, banner, talents, new songs,
                        // each from its own field of the same result.
                        applyCelebrity(result.celebrity)
                        applyBanner(result.banners)
                        applyTalents(result.talents)
                        applyNewSong(result.newSongs)
                    }
                    binding.contentContainer.showContent()
                }
            }

            override fun onApiError(code: Int, msg: String?) {
                // Without a shown card the error fills the screen as a warning with retry;
                // otherwise the current content stays and the message appears as a toast. A null
                // message produces neither.
                if (card == null && msg != null) {
                    binding.contentContainer.showWarning(msg)
                } else if (msg != null) {
                    ToastUtils.show(msg)
                }
            }

            override fun onNetError(e: Throwable) {
                // Network failures reuse the API error path with code -1 and the generic network
                // error text.
                onApiError(-1, ResourceUtils.getString(R.string.network_error))
            }

            override fun onFinish() {
                binding.refreshLayout.isRefreshing = false
            }
        }
        val task = viewModel.loadArtistCard().K0(gm0.a_2.b())
        // With the cache flag set, the cached card is combined with the network request
        (if (canLoadChaChed) task.p(
            RxUtils.loadCache(
                cacheKey,
                object : TypeToken<HomeArtistCard>() {}.type,
            )
        ) else task)
            .p0(yl0.a_2.a())
            .d(responseCallback)
        addDisposable3(responseCallback.disposable())
    }

    /**
     * The four apply methods each forward to the matching bind method unchanged.
     */
    private fun applyBanner(banner: HomeArtistBanner?) {
        bindBanner(banner)
    }

    private fun applyCelebrity(celebrity: HomeArtistCelebrity?) {
        bindCelebrity(celebrity)
    }

    private fun applyNewSong(newSong: HomeArtistNewSong?) {
        bindNewSong(newSong)
    }

    private fun applyTalents(talents: HomeArtistTalents?) {
        bindTalents(talents)
    }

    /**
     * Hides the talent title's parent row and the list when there are no talent users. When the
     * new list equals talentUsers, the existing title, click handler and adapter are kept.
     * Otherwise they are all rebuilt and auto-scroll starts 1500 ms later.
     */
    private fun bindTalents(talents: HomeArtistTalents?) {
        if (talents == null || talents.talentUsers.isNullOrEmpty()) {
            (binding.talentTitle.parent as View).visibility = View.GONE
            binding.talentRecyclerView.visibility = View.GONE
        } else {
            (binding.talentTitle.parent as View).visibility = View.VISIBLE
            binding.talentRecyclerView.visibility = View.VISIBLE
            if (talentUsers != talents.talentUsers) {
                talentUsers = talents.talentUsers
                binding.talentTitle.text = talents.title ?: ""
                // The click opens HomeTalentStarActivity and passes the section title, or an empty
                // title, as extra_title.
                binding.talentTitle.setOnClickListener {
                    activity?.run {
                        startActivity(
                            Intent(
                                this,
                                HomeTalentStarActivity::class.java
                            ).apply {
                                putExtra("extra_title", talents.title ?: "")
                            }
                        )
                    }
                }
                val users = talents.talentUsers
                if (users.isNullOrEmpty()) return
                AnalyticsTracker.getInstance().logShow(pageName, "influencer", null, null)

                // A new layout manager and adapter are created together, so the previous row state
                // is dropped whenever the list changes.
                val layoutManager = AutoScrollLayoutManager(2, RecyclerView.HORIZONTAL)
                binding.talentRecyclerView.layoutManager = layoutManager
                val adapter = ArtistAvatarAdapter(pageName, users)
                binding.talentRecyclerView.adapter = adapter
                // Auto-scroll starts after a 1500 ms delay instead of right after the adapter is
                // set.
                binding.talentRecyclerView.postDelayed({
                    startTalentAutoScroll()
                }, 1500)
            }

        }
    }

    private fun startTalentAutoScroll() {
        binding.talentRecyclerView.startAutoScroll()
    }

    /**
     * An empty or missing new-song section hides only the title and returns, so the list keeps
     * whatever items the adapter already holds. Otherwise the list is replaced as a first page.
     */
    private fun bindNewSong(newSong: HomeArtistNewSong?) {
        if (newSong == null || newSong.items.isNullOrEmpty()) {
            binding.newSongTitle.visibility = View.GONE
            return
        }
        AnalyticsTracker.getInstance().logShow(pageName, "new", null, null)
        binding.newSongTitle.text = newSong.title ?: ""
        binding.newSongTitle.visibility = View.VISIBLE
        loadSongs(newSong, true)

    }

    /**
     * Old page listeners are cleared first, so rebinding does not stack one BannerPageListener per
     * load. An empty section hides the title row and the container.
     */
    private fun bindBanner(banner: HomeArtistBanner?) {
        binding.bannerPager.clearOnPageChangeListeners()
        if (banner == null || banner.banners.isNullOrEmpty()) {
            (binding.bannerTitle.parent as View).visibility = View.GONE
            binding.bannerContainer.visibility = View.GONE
        } else {
            with(binding) {
                (bannerTitle.parent as View).visibility = View.VISIBLE
                bannerContainer.visibility = View.VISIBLE
                bannerTitle.text = banner.title ?: ""
                // The title opens the contests deep link built from "home_artist" and 15.
                bannerTitle.setOnClickListener {
                    DeeplinkRouter.open(
                        it.context,
                        DeepLinks.getContestsUrl("home_artist", 15)
                    )
                }
                val data = banner.banners ?: return
                if (data.isEmpty()) return
                // Logs the show for the first banner here. BannerPageListener logs the show for
                // each later page that is selected.
                AnalyticsTracker.getInstance().logShow(pageName, "banner", null, mapOf("banner_id" to data.first().id))
                bannerPager.addOnPageChangeListener(BannerPageListener(data, this@HomeArtistFragment))
                bannerPager.pageMargin = ResourceUtils.dp2px(16)
                bannerPager.adapter =
                    BannerPagerAdapter(
                        data,
                        bannerPager,
                        this@HomeArtistFragment
                    )
                // The indicator is attached only when there is more than one banner to page
                // through.
                if (data.size > 1) {
                    bannerIndicator.setViewPager(bannerPager)
                }
            }
        }
    }

    /**
     * Copies the posts into a mutable list, so appending the more page leaves the card's own list
     * untouched. With no posts, the pager and indicator are hidden and bannerListener is reset.
     * Otherwise the first post's bgColorStart becomes the background color.
     */
    private fun bindCelebrity(celebrity: HomeArtistCelebrity?) {
        binding.celebrityPager.clearOnPageChangeListeners()
        val celebrityPosts = celebrity?.celebrityPosts?.toMutableList()
        if (celebrityPosts.isNullOrEmpty()) {
            binding.celebrityPager.visibility = View.GONE
            binding.celebrityIndicator.visibility = View.GONE
            bannerListener?.reset()
            return
        }
        binding.celebrityPager.visibility = View.VISIBLE
        binding.celebrityIndicator.visibility = View.VISIBLE
        // Trailing placeholder page that shows the "more" layout
        val morePageItem = HomeArtistCelebrityItem(null, null, null, null)
        celebrityPosts.add(morePageItem)
        this.bannerListener?.onBackgroundColorChanged(Color.parseColor(celebrityPosts.first().bgColorStart), 80f)

        val drawable = ResourceUtils.getDrawable(
            R.drawable.ic_trend_feed_like_normal
        )
        // As a color int, -1 is opaque white; this tinted icon is the not-liked state in every
        // celebrity page.
        drawable.setTint(-1)

        // The indicator is bound only after the adapter is set, so it sees the full page count,
        // including the more page.
        binding.celebrityPager
            .apply {
                adapter =
                    CelebrityPagerAdapter(
                        celebrityPosts,
                        morePageItem,
                        this,
                        this@HomeArtistFragment,
                        drawable,
                    )
            }
            .apply { binding.celebrityIndicator.setViewPager(this) }
        AnalyticsTracker.getInstance().logShow(
            pageName,
            "video_pin",
            null,
            mapOf("sm_id" to celebrityPosts.first().post?.sm?.tweetId)
        )
        // Listeners were cleared at the top of this method, so only this listener reacts to page
        // changes. trackBannerIndex(0) reports the initial page, since the listener only covers
        // later selections.
        binding.celebrityPager.addOnPageChangeListener(
            CelebrityPageListener(
                celebrityPosts,
                morePageItem,
                this
            )
        )
        trackBannerIndex(0)
    }

    /**
     * Does nothing without a token or while a request is pending. An empty or null page calls
     * addItems with no items and false, which marks the end of the list. Any other page is
     * appended through loadSongs.
     */
    private fun loadMoreSongs() {
        val callbackToken = this.callbackToken ?: return
        if (isLoadingNewSong) return
        this.isLoadingNewSong = true

        observeOnce(viewModel.loadMoreNewSongs(callbackToken), this) {
            this.isLoadingNewSong = false
            if (it?.items.isNullOrEmpty()) {
                adapter.addItems(emptyList(), false)
            } else {
                loadSongs(it, false)
            }
        }
    }

    /**
     * Stores the page's token before checking its items, so even an empty page updates the paging
     * state. hasMore is read when the view model result arrives. For example, a page whose
     * callback is null makes hasMore false, and loadMoreSongs returns early from then on.
     */
    private fun loadSongs(newSong: HomeArtistNewSong?, cleanOrigin: Boolean) {
        callbackToken = newSong?.callback
        val items = newSong?.items ?: return
        if (items.isEmpty()) return
        // A first page clears the gathered items and replaces the adapter contents; later pages
        // keep them and append.
        if (cleanOrigin) loadedItems.clear()
        observeOnce(viewModel.buildNewSongItems(loadedItems, items), this) { loadedSongs ->
            val hasMore = callbackToken.isNullOrBlank().not()
            if (cleanOrigin) {
                adapter.setItems(loadedSongs, hasMore)
            } else {
                adapter.addItems(loadedSongs, hasMore)
            }
        }
    }

    /**
     * Reports a celebrity page's position as banner_index, converted to a long.
     */
    private fun trackBannerIndex(index: Int) {
        EventReporter.report(
            "sing_singstarspage_starbanner_show",
            EventReporter.Builder().put("banner_index", index.toLong())
        )
    }

    override fun getPageTitle2(): String = "singtalentpage"

    override fun getSource(): String = sourceName

    override fun getSourceName(): String = ""

    /**
     * pageName is the page name passed to every AnalyticsTracker call in this class.
     */
    override fun getPageName(): String = "celebrity_page"

    /**
     * Builds one rounded image view per banner. Each view opens the banner URL and logs a click
     * with the banner id. instantiateItem returns the view itself, which is why isViewFromObject
     * compares by identity and destroyItem removes that view.
     */
    private class BannerPagerAdapter(
        private val data: List<BannerBean>,
        private val viewPager: AutoHeightViewPager,
        private val fragment: HomeArtistFragment,
    ) :
        PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = data[position]
            val view = EnhancedImageView(container.context).apply {
                setBackgroundResource(R.drawable.ic_home_sing_artis_default_banner)
                setAdjustViewBounds(true)
                setRatio(0.33333334f)
            }
            container.addView(view)
            Glide.with(view).load(item.bannerImage)
                .k0(R.drawable.ic_home_sing_artis_banner_default)
                .B0(i_2(), RoundedCorners(ResourceUtils.dp2px(12))).into(view)
            view.setOnClickListener {
                DeeplinkRouter.open(viewPager.context, item.url)
                AnalyticsTracker.getInstance()
                    .logClick(
                        fragment.pageName,
                        "banner",
                        null,
                        mapOf("banner_id" to item.id)
                    )
            }
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = data.size

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (`object` as? View)?.let { container.removeView(it) }
        }
    }

    /**
     * Renders celebrity posts plus the trailing more page. Each post page has a cover, avatar,
     * texts, a like toggle, a duet button and a click that opens the post. The like state shown is
     * updated optimistically and restored when the request fails.
     */
    private class CelebrityPagerAdapter(
        private val data: List<HomeArtistCelebrityItem>,
        private val morePageItem: HomeArtistCelebrityItem,
        private val viewPager: CelebrityViewPager,
        private val fragment: HomeArtistFragment,
        private val likeDrawable: Drawable,
    ) : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = data.size

        /**
         * Shared by all pages of this adapter, so only one like or unlike request runs at a time
         * across the whole pager. It is cleared in onFinish of either request.
         */
        private var isLikeInFlight = false

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = data[position]
            // The placeholder gets the static more layout with no handlers; the pager's more click
            // is wired in onViewCreated.
            if (item === morePageItem) {
                return LayoutInflater.from(viewPager.context).inflate(
                    R.layout.item_home_artist_page_more,
                    null
                )
                    .also {
                        container.addView(it)
                    }
            }
            val binding = ItemHomeArtistCelebrityBinding.inflate(
                fragment.layoutInflater,
            )
            container.addView(binding.root)
            // The duet button is shown only for posts whose tweetType is "record".
            if (item.tweetType != "record") {
                binding.duetButton.visibility = View.GONE
            } else {
                binding.duetButton.visibility = View.VISIBLE
            }
            with(binding) {
                coverImage.setBackgroundResource(R.drawable.ic_home_artis_celebrity_default_bg)
                GlideApp.with(coverImage).load(item.backImg)
                    .k0(R.drawable.ic_home_artis_celebrity_bg_default)
                    .B0(i_2(), RoundedCorners(ResourceUtils.dp2px(12))).into(coverImage)
                avatarView.load(item.avatar)
                // The avatar opens the author's user tags page and logs a click with the post's
                // tweet id.
                avatarView.setOnClickListener {
                    item.avatar
                    DeeplinkRouter.open(
                        it.context,
                        DeepLinks.getUserTagsUrl(item.userId)
                    )
                    AnalyticsTracker.getInstance()
                        .logClick(
                            fragment.pageName,
                            "video_pin_avatar",
                            null,
                            mapOf("sm_id" to item.tweetId)
                        )
                }

                topTextView.text = item.topText
                bottomTextView.text = item.bottomText
                likeTextView.text = item.likeNum
                // The icon reflects item.isLike as stored. That flag changes only when a like or
                // unlike request succeeds.
                if (item.isLike) {
                    likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_trend_feed_like_liked,
                        0,
                        0,
                        0
                    )
                } else {
                    likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(likeDrawable, null, null, null)
                }
                // Duet launches capture with the post's recording and -1, using the fragment as
                // caller.
                duetButton.setOnClickListener {
                    CaptureLauncher.launch(
                        it.context,
                        item.post?.sm?.recoding,
                        -1,
                        fragment
                    )
                    AnalyticsTracker.getInstance().logClick(
                        fragment.pageName,
                        "celebrity_duet_btn",
                        null,
                        mapOf("sm_id" to item.tweetId)
                    )
                }
                likeTextView.setOnClickListener {
                    if (isLikeInFlight) return@setOnClickListener
                    AnalyticsTracker.getInstance().logClick(
                        fragment.pageName,
                        "video_pin_like",
                        null,
                        mapOf("sm_id" to item.tweetId)
                    )
                    isLikeInFlight = true
                    // Unlike path: the icon and count change first. The item's liked flag flips
                    // only on success, and on failure the count is incremented back and the liked
                    // icon restored. For example, with isLike true the label shows
                    // updateLikeNum(-1) right away and updateLikeNum(1) after an error.
                    if (item.isLike) {
                        // Optimistic unlike, reverted when the request fails
                        likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            likeDrawable,
                            null,
                            null,
                            null
                        )
                        likeTextView.text = item.updateLikeNum(-1)
                        val callback = object : ResponseCallback<Any>() {
                            override fun onSuccess(result: Any?) {
                                item.updateLiked(false)
                            }

                            override fun onApiError(code: Int, msg: String?) {
                                likeTextView.text = item.updateLikeNum(1)
                                likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_trend_feed_like_liked,
                                    0,
                                    0,
                                    0
                                )
                                if (msg != null) ToastUtils.show(msg)
                            }

                            // Network failures reuse the revert path with the connection-check
                            // message.
                            override fun onNetError(e: Throwable) {
                                onApiError(
                                    -1,
                                    ResourceUtils.getString(R.string.common_net_check)
                                )
                            }

                            override fun onFinish() {
                                isLikeInFlight = false
                            }
                        }
                        // The request's disposable is registered on the fragment, so its lifetime
                        // follows the fragment and not this page.
                        fragment.viewModel
                            .unlike(item)
                            .K0(gm0.a_2.b())
                            .p0(yl0.a_2.a())
                            .d(callback)
                        fragment.addDisposable3(callback.disposable())
                    } else {
                        // Optimistic like, reverted when the request fails
                        likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.ic_trend_feed_like_liked,
                            0,
                            0,
                            0
                        )
                        likeTextView.text = item.updateLikeNum(1)
                        val callback = object : ResponseCallback<Any>() {
                            override fun onSuccess(result: Any?) {
                                item.updateLiked(true)
                            }

                            override fun onApiError(code: Int, msg: String?) {
                                likeTextView.text = item.updateLikeNum(-1)
                                likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    likeDrawable,
                                    null,
                                    null,
                                    null
                                )
                                if (msg != null) ToastUtils.show(msg)
                            }

                            override fun onNetError(e: Throwable) {
                                onApiError(
                                    -1,
                                    ResourceUtils.getString(R.string.common_net_check)
                                )
                            }

                            override fun onFinish() {
                                isLikeInFlight = false
                            }
                        }
                        fragment.viewModel
                            .like(item)
                            .K0(gm0.a_2.b())
                            .p0(yl0.a_2.a())
                            .d(callback)
                        fragment.addDisposable3(callback.disposable())
                    }
                }
                // Opening the post passes its tweet id, or an empty id when there is no post, and
                // reports the page position as banner_index.
                root.setOnClickListener {
                    fragment.activity?.let { activity ->
                        ContentActivity.start(
                            activity,
                            item.post?.sm?.tweetId ?: "",
                            item.post?.sm,
                            false
                        )
                    }
                    AnalyticsTracker.getInstance()
                        .logClick(
                            fragment.pageName,
                            "video_pin",
                            null,
                            mapOf("sm_id" to item.tweetId)
                        )
                    EventReporter.report(
                        "sing_singstarspage_starbanner_click",
                        EventReporter.Builder().put("banner_index", position.toLong())
                    )
                }
                return root
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (`object` as? View)?.let { container.removeView(it) }
        }
    }

    /**
     * Gets the same list as the adapter, so the positions match. Selecting the more page does
     * nothing. Any other page updates the background color, logs a show and reports its index.
     */
    private class CelebrityPageListener(
        private val data: List<HomeArtistCelebrityItem>,
        private val morePageItem: HomeArtistCelebrityItem,
        private val fragment: HomeArtistFragment,
    ) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (data[position] === morePageItem) return
            fragment.bannerListener?.onBackgroundColorChanged(Color.parseColor(data[position].bgColorStart), 80f)
            AnalyticsTracker.getInstance()
                .logShow(
                    fragment.pageName,
                    "video_pin",
                    null,
                    mapOf("sm_id" to data[position].post?.sm?.tweetId)
                )
            fragment.trackBannerIndex(position)
        }
    }

    /**
     * Logs a banner show with the selected page's banner id; it is added only by bindBanner.
     */
    private class BannerPageListener(
        private val data: List<BannerBean>,
        private val fragment: HomeArtistFragment,
    ) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            AnalyticsTracker.getInstance()
                .logShow(
                    fragment.pageName,
                    "banner",
                    null,
                    mapOf("banner_id" to data[position].id)
                )
        }
    }
}
