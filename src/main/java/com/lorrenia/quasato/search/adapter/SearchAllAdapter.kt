/*
 * Builds the list adapter for the "all" tab of search results by registering one delegate for each
 * kind of row: loading and paging rows, headers, songs, best-match songs, users, topics, artists,
 * rooms, tags, banners, an ad row and trend posts. The click and show callbacks handed to these
 * delegates either pass navigation to the SearchListener, start a screen directly, or open a room
 * through RoomRouter. Most of them also send an analytics event tagged with tab_type "all", the
 * search source and the keyword. Regular and best-match delegates use the same event names and are
 * told apart only by the is_bestmatch flag. All wiring happens once in init; the one private
 * method records a tapped topic in search history.
 */
package com.lorrenia.quasato.search.adapter

import account.AccountManager2
import com.lorrenia.quasato.shared.ad.nativead.component.NativeAdItemComponent as ItemBackgroundConfig
import android.content.Context
import android.text.TextUtils
import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.contentclassify.topic.detail.TopicDetailActivity
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchHistoryBean
import com.lorrenia.quasato.general.bean.SearchRoomBean
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.guide.sing.SingGuideManager
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.component.BestRoomComponent
import com.lorrenia.quasato.search.component.BestSongComponent
import com.lorrenia.quasato.search.component.BestTagsComponent
import com.lorrenia.quasato.search.component.BestUserComponent
import com.lorrenia.quasato.search.component.EmptyResultComponent
import com.lorrenia.quasato.search.component.FeedbackComponent
import com.lorrenia.quasato.search.component.PasswordBannerComponent
import com.lorrenia.quasato.search.component.PeopleSearchComponent
import com.lorrenia.quasato.search.component.RoomSearchComponent
import com.lorrenia.quasato.search.component.SearchAllHeaderBinder
import com.lorrenia.quasato.search.component.SearchArtistBinder
import com.lorrenia.quasato.search.component.SearchBannerComponent
import com.lorrenia.quasato.search.component.SearchBaseArtistBinder
import com.lorrenia.quasato.search.component.SearchBaseRoomBinder
import com.lorrenia.quasato.search.component.SearchBaseSongBinder
import com.lorrenia.quasato.search.component.SearchBestArtistBinder
import com.lorrenia.quasato.search.component.SearchBestHeaderBinder
import com.lorrenia.quasato.search.component.SearchFooterComponent
import com.lorrenia.quasato.search.component.SearchSongComponent
import com.lorrenia.quasato.search.component.SearchTagBinder
import com.lorrenia.quasato.search.component.SearchTopicBinder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.component.TrendNoContentComponent
import ids.IdGenerator
import listadapter.AdapterDelegate
import reporting.EventReporter
import room.RoomRouter
import roombg.RoomBgType
import stats.UserActionTracker
import app.trend.adapter.TrendMusicAdapter
import app.trend.adapter.TrendMusicVideoAdapter3
import app.trend.adapter.TrendTweetImageAdapter
import app.trend.adapter.TrendTweetMusicAudioAdapter
import app.trend.adapter.TrendTweetTextAdapter
import app.trend.adapter.TrendTweetVideoBinder

/**
 * Both context and key may be null. Every analytics string built from key uses a "$key" template,
 * so a null key is logged as the text "null", for example "null_" followed by the generated id in
 * search_key. searchType reaches only the two song delegates. The trend interaction objects,
 * extraLogPrams and adCloseListener are plain constructor parameters that are used only inside
 * init and are not kept as properties.
 */
class SearchAllAdapter(
    val context: Context?,
    val key: String?,
    private val searchType: Int,
    val searchSource: String,
    val mListener: SearchListener?,
    trendTweetMusicAudioInteractionImpl: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicAudioViewModel>,
    trendTweetMusicVideoInteractionImpl: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicVideoViewModel>,
    trendTweetImageInteractionImpl: TrendTweetImageAdapter.TweetImageInteraction,
    trendTweetVideoInteractionImpl: TrendTweetVideoBinder.Interaction,
    trendTweetTextInteractionImpl: TrendTweetTextAdapter.Interaction,
    extraLogPrams: Map<String, Any?>?,
    adCloseListener: ItemBackgroundConfig.CloseListener?
) : AdapterDelegate() {

    /**
     * Registration is the adapter's only setup step; a row type whose delegate is not registered
     * here has nothing to render it in this adapter.
     */
    init {
        // Stable ids are switched on for the adapter as a whole, so every registered delegate
        // shares this setting.
        setStableIdsEnabled(true)
        // Impression display is enabled here; the onXxxShow callbacks below are the places where
        // each result's show event gets logged.
        setDisplayImpression(true)
        register(LoadingAdapter())
        register(NoMoreAdapter())
        register(ActionAdapter())
        register(LoadMoreComponent())
        register(SearchAllHeaderBinder())
        register(SearchBestHeaderBinder())
        register(SearchFooterComponent())
        //没有搜索结果
        val emptyresult = TrendNoContentComponent()
        // The tip text is a string resource id, resolved by the component rather than here.
        emptyresult.setTipText(R.string.search_content_empty_tip)
        // These log params are built once, when the adapter is constructed, so their search_key
        // suffix from IdGenerator.generate() is fixed for the adapter's lifetime. The click and
        // show events below build a new builder, and so a new suffix, on every call.
        emptyresult.setLogParams(
            AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                .putString("key_words", "$key").putString("search_key", "${key}_${IdGenerator.generate()}")
                .putValue("is_bestmatch", false).putString("id_type", "song")
        )
        // Registered only after its tip text and log params are set, so the instance handed to the
        // adapter is already configured.
        register(emptyresult)
        register(PasswordBannerComponent())
        // 歌曲
        register(SearchSongComponent(
            object : SearchBaseSongBinder.SongListener {
                // When the sing guide is available, the tap reports the song's rInfo (empty string
                // if null) and goes straight to singing. Otherwise it opens the song detail. In
                // both cases the click event is tracked afterwards with click_type "item_click".
                override fun onSongClick(item: SearchSong) {
                    // Songs are recorded with logUserAction; the user, artist and singer taps
                    // further down use logPageView instead.
                    UserActionTracker.getInstance(MainApplication.getApplicationComponent()).logUserAction("search", "click_search_all_tab_song", "song_detail")
                    if (SingGuideManager.isGuideAvailable()) {
                        RoomBgType.report("guide_test_library_search", item.rInfo ?: "")
                        mListener?.singSong(item)
                    } else {
                        mListener?.openSongDetail(item)
                    }
                    // Song rows log item.index as the index, whereas user, topic and artist rows
                    // log logIndex. search_key is the keyword, an underscore and a freshly
                    // generated id, for example "love_" followed by the generated value.
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.index}").putString("key_words", "$key")
                        .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", false).putString("id", item.id).putString("id_type", "song"))
                }

                // The sing button always calls singSong, whether or not the guide is available,
                // and then sends two events: the result-page click with click_type "sing_click",
                // and the generic sing_sing_click.
                override fun onSongSing(item: SearchSong) {
                    UserActionTracker.getInstance(MainApplication.getApplicationComponent()).logUserAction("search", "click_search_all_tab_song", "song_sing")
                    mListener?.singSong(item)
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.index}").putString("key_words", "$key")
                        .putString("click_type", "sing_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", false).putString("id", item.id).putString("id_type", "song"))
                    // A null songType is turned into an empty string first, so the blank check
                    // below handles null, "" and whitespace alike.
                    val songTypeString = item.songType ?: ""
                    // Examples: null, "" or "  " give "song"; "chorus" is passed through
                    // unchanged.
                    val songType = if (songTypeString.isBlank()) "song" else songTypeString
                    AnalyticsTracker.track("sing_sing_click", AnalyticsEventBuilder().putString("source", "searchresultpage_all").putString("song_type", songType))
                }

                // The show event carries no click_type; otherwise its fields match the click
                // event.
                override fun onSongShow(item: SearchSong) {
                    AnalyticsTracker.track("search_searchresultpage_others_show", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.index}").putString("key_words", "$key").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", false).putString("id", item.id).putString("id_type", "song"))
                }
            },
            key,
            searchType,
            searchSource
        ))
        // The best-match song delegate receives an extra true argument, and every event it sends
        // has is_bestmatch true.
        register(
            BestSongComponent(object : SearchBaseSongBinder.SongListener {
                // A best-match tap first opens SearchActivity with the keyword and song id, then
                // logs through EventReporter, then tracks the click, and only then runs the same
                // guide-or-detail branch as a regular song.
                override fun onSongClick(item: SearchSong) {
                    // The same two-entry map is both the SearchActivity launch parameters and the
                    // EventReporter payload; key may be null here because the map is not checked.
                    val params = mapOf(Pair("keyword", key), Pair("song_id", item.id))
                    SearchActivity.openWithParams(params)
                    // The current page and source page are read from AccountManager2 when the
                    // event fires, not when the adapter is built.
                    EventReporter.getInstance().logEvent(AccountManager2.getInstance().getCurrentPage(), "search_bm_all song", AccountManager2.getInstance().getSourcePage(), params)
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.index}").putString("key_words", "$key")
                        .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", true).putString("id", item.id).putString("id_type", "song"))
                    if (SingGuideManager.isGuideAvailable()) {
                        RoomBgType.report("guide_test_library_search", item.rInfo ?: "")
                        mListener?.singSong(item)
                    } else {
                        mListener?.openSongDetail(item)
                    }
                }

                // Unlike a best-match tap, the sing path does not check SingGuideManager: it opens
                // SearchActivity, logs and tracks, reports rInfo and always ends in singSong.
                override fun onSongSing(item: SearchSong) {
                    val params = mapOf(Pair("keyword", key), Pair("song_id", item.id))
                    SearchActivity.openWithParams(params)
                    EventReporter.getInstance().logEvent(AccountManager2.getInstance().getCurrentPage(), "search_bm_all song", AccountManager2.getInstance().getSourcePage(), params)
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.index}").putString("key_words", "$key")
                        .putString("click_type", "sing_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", true).putString("id", item.id).putString("id_type", "song"))
                    // Null and blank song types fall back to "song", as in the regular sing
                    // handler.
                    val songTypeString = item.songType ?: ""
                    val songType = if (songTypeString.isBlank()) "song" else songTypeString
                    AnalyticsTracker.track("sing_sing_click", AnalyticsEventBuilder().putString("source", "searchresultpage_all").putString("song_type", songType))
                    // The guide report runs unconditionally on this path, while the tap handler
                    // above reports it only inside the guide branch.
                    RoomBgType.report("guide_test_library_search", item.rInfo ?: "")
                    mListener?.singSong(item)
                }

                // The best-match show event differs from the regular song's only in is_bestmatch
                // being true.
                override fun onSongShow(item: SearchSong) {
                    AnalyticsTracker.track("search_searchresultpage_others_show", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.index}").putString("key_words", "$key").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", true).putString("id", item.id).putString("id_type", "song"))
                }
            }, key, searchType, true, searchSource)
        )
        register(PeopleSearchComponent(key, searchSource))
        // The best user's tap opens the user page through the listener before tracking, and its
        // events use id_type "users" with is_bestmatch true.
        register(BestUserComponent(object : BestUserComponent.UserClickListener {
            override fun onUserClick(item: SearchUser) {
                // The user tap is recorded as a page view.
                UserActionTracker.getInstance(MainApplication.getApplicationComponent()).logPageView("search", "click_search_all_tab_user")
                mListener?.openSearchUser(item)
                AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                    .putString("index", "${item.logIndex}").putString("key_words", "$key")
                    .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                    .putValue("is_bestmatch", true).putString("id", item.id).putString("id_type", "users"))
            }

            // Show events for the best user use logIndex, like the click.
            override fun onUserShow(item: SearchUser) {
                AnalyticsTracker.track("search_searchresultpage_others_show", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                    .putString("index", "${item.logIndex}").putString("key_words", "$key").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                    .putValue("is_bestmatch", true).putString("id", item.id).putString("id_type", "users"))
            }

        }, key))
        // A topic tap does nothing at all when topicId is empty or null: no history entry, no
        // navigation, no event.
        register(SearchTopicBinder(object : SearchTopicBinder.TopicListener {
            override fun onTopicClick(item: TopicModel) {
                // TextUtils.isEmpty returns true for null, so topicId cannot be null inside this
                // block, which is what the !! on it relies on.
                if (!TextUtils.isEmpty(item.topicId)) {
                    // History is saved before the navigation check, so the topic is recorded even
                    // when the screen is not opened.
                    saveTopicHistory(item)
                    // Only the navigation depends on the context check; the click event below is
                    // tracked either way.
                    if (ContextExt.isValid(context)) {
                        TopicDetailActivity.start(context!!, item.topicId!!)
                    }
                    // For topics, the logged id is topicId and not a generic id field.
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.logIndex}").putString("key_words", "$key")
                        .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", false).putString("id", item.topicId).putString("id_type", "topic"))
                }
            }

            // Topic show events mirror the click event without click_type.
            override fun onTopicShow(item: TopicModel) {
                AnalyticsTracker.track("search_searchresultpage_others_show", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                    .putString("index", "${item.logIndex}").putString("key_words", "$key").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                    .putValue("is_bestmatch", false).putString("id", item.topicId).putString("id_type", "topic"))
            }

        }, key))
        // The feedback delegate gets a listener object that overrides nothing, plus the keyword
        // and search source.
        register(FeedbackComponent(object : FeedbackComponent.FeedbackListener {

        }, key, searchSource))
        //用户
        register(SearchArtistBinder(object : SearchBaseArtistBinder.ArtistListener {
            // isArtist picks both where the tap goes and how it is logged. An artist opens the
            // artist page and logs id_type "artist". Anyone else opens the user page and logs
            // "users". Both record a page view, under "click_search_all_tab_singer" or
            // "click_search_all_tab_user".
            override fun onArtistClick(item: SearchArtist) {
                // In this regular-result handler the artist branch navigates before tracking, and
                // the user branch tracks before navigating.
                if (item.isArtist) {
                    UserActionTracker.getInstance(MainApplication.getApplicationComponent()).logPageView("search", "click_search_all_tab_singer")
                    mListener?.openArtistPage(item)
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.logIndex}").putString("key_words", "$key")
                        .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", false).putString("id", item.id).putString("id_type", "artist"))
                } else {
                    UserActionTracker.getInstance(MainApplication.getApplicationComponent()).logPageView("search", "click_search_all_tab_user")
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.logIndex}").putString("key_words", "$key")
                        .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", false).putString("id", item.id).putString("id_type", "users"))
                    // Users found by the artist delegate go to openUserPage, not to openSearchUser
                    // as the best-user row does.
                    mListener?.openUserPage(item)
                }
            }

            // For show events the id_type is decided per item: "artist" when isArtist is true,
            // otherwise "user".
            override fun onArtistShow(item: SearchArtist) {
                AnalyticsTracker.track("search_searchresultpage_others_show", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                    .putString("index", "${item.logIndex}").putString("key_words", "$key").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                    .putValue("is_bestmatch", false).putString("id", item.id).putString("id_type", if (item.isArtist) "artist" else "user"))
            }

        }, key))
        // The best-match artist delegate repeats the regular artist branching with is_bestmatch
        // true, and in both branches it tracks before navigating.
        register(SearchBestArtistBinder(object : SearchBaseArtistBinder.ArtistListener {
            // An item with isArtist false is routed to the user page here as well.
            override fun onArtistClick(item: SearchArtist) {
                if (item.isArtist) {
                    UserActionTracker.getInstance(MainApplication.getApplicationComponent()).logPageView("search", "click_search_all_tab_singer")
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.logIndex}").putString("key_words", "$key")
                        .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", true).putString("id", item.id).putString("id_type", "artist"))
                    mListener?.openArtistPage(item)
                } else {
                    UserActionTracker.getInstance(MainApplication.getApplicationComponent()).logPageView("search", "click_search_all_tab_user")
                    AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                        .putString("index", "${item.logIndex}").putString("key_words", "$key")
                        .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                        .putValue("is_bestmatch", true).putString("id", item.id).putString("id_type", "users"))
                    mListener?.openUserPage(item)
                }
            }

            // The best artist show event picks "artist" or "user" from isArtist, like the regular
            // artist row.
            override fun onArtistShow(item: SearchArtist) {
                AnalyticsTracker.track("search_searchresultpage_others_show", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                    .putString("index", "${item.logIndex}").putString("key_words", "$key").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                    .putValue("is_bestmatch", true).putString("id", item.id).putString("id_type", if (item.isArtist) "artist" else "user"))
            }

        }, key))
        // 房间
        register(RoomSearchComponent(object : SearchBaseRoomBinder.RoomListener {
            // This click handler only sends an event, with the event name
            // search_searchresultpage_others_show and item.index as the index.
            override fun onRoomClick(item: SearchRoomBean) {
                // Here key is passed to putString directly rather than through a "$key" template.
                AnalyticsTracker.track("search_searchresultpage_others_show", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                    .putString("index", "${item.index}").putString("key_words", key).putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                    .putValue("is_bestmatch", false).putString("id", "${item.roomId}").putString("id_type", "room"))
            }

            // For this delegate, room opening and the click event live in onRoomShow. The room is
            // opened only when a context exists, while the event is tracked even without one.
            override fun onRoomShow(item: SearchRoomBean) {
                if (context != null) {
                    // The log record is built from the item's page (turned into a string), the
                    // fixed type "room" and its pos, with "searchresultpage" as the entry source.
                    RoomRouter.openRoom(context, item, LogRecordBean("${item.page}", "room", item.pos), "searchresultpage")
                }
                // This event uses logIndex, while the handler above uses index.
                AnalyticsTracker.track("search_searchresultpage_others_click", AnalyticsEventBuilder().putString("search_source", searchSource).putString("tab_type", "all")
                    .putString("index", "${item.logIndex}").putString("key_words", key)
                    .putString("click_type", "item_click").putString("r_info", item.rInfo).putString("search_key", "${key}_${IdGenerator.generate()}")
                    .putValue("is_bestmatch", false).putString("id", "${item.roomId}").putString("id_type", "room"))
            }
        }, key))
        // For the best-match room, onRoomShow hands the room to the listener's enterRoom. It only
        // does so when the adapter has a context, and it sends no analytics event.
        register(BestRoomComponent(object : SearchBaseRoomBinder.RoomListener {
            override fun onRoomShow(item: SearchRoomBean) {
                if (context != null) {
                    mListener?.enterRoom(item)
                }
            }

            // The best-match room tap is deliberately left empty.
            override fun onRoomClick(item: SearchRoomBean) {
            }
        }, key))
        // Registered alongside the TrendNoContentComponent above, this is a second delegate for
        // empty results.
        register(EmptyResultComponent())
        // The delegate is built with the close listener passed to this adapter, and its background
        // is switched off before registration.
        register(ItemBackgroundConfig(adCloseListener).apply { setBackgroundEnabled(false) })
        // The tag and best-tag delegates, like the search banner below, receive only the keyword.
        register(SearchTagBinder(key))
        register(BestTagsComponent(key))

        // Trend
        register(TrendTweetImageAdapter(trendTweetImageInteractionImpl, false, "search", extraLogPrams))
        // All trend delegates get the same false flag, source "search" and extra log params. The
        // video and text binders get the params as Map<String, Any>?.
        register(TrendTweetVideoBinder(trendTweetVideoInteractionImpl, false, "search", extraLogPrams as Map<String, Any>?))
        // The audio and music-video delegates take the same map without a cast.
        register(TrendTweetMusicAudioAdapter(trendTweetMusicAudioInteractionImpl, false, "search", extraLogPrams))
        register(TrendMusicVideoAdapter3(trendTweetMusicVideoInteractionImpl, false, "search", extraLogPrams))
        register(TrendTweetTextAdapter(trendTweetTextInteractionImpl, false, "search", extraLogPrams as Map<String, Any>?))
        // The search banner is the last delegate to be registered.
        register(SearchBannerComponent(key))
    }

    /**
     * Called only from a topic tap, after topicId has been checked as non-empty. Each call writes
     * a new entry stamped with the current time.
     */
    private fun saveTopicHistory(item: TopicModel) {
        // The display name comes from the topic_template string resource with the topic name
        // filled in, so history shows the formatted form rather than the bare name.
        val historyBean = SearchHistoryBean(
            name = ResourceUtils.getString(R.string.topic_template, item.name),
            updateTime = System.currentTimeMillis(),
            isOfficial = item.isOfficial
        ).also {
            // topic entry
            it.type = 2
            // The topic's actionUrl is copied into the entry, so the history item carries the same
            // target as the topic.
            it.actionUrl = item.actionUrl
        }
        // The entry is handed to the search history store reached through the application's work
        // configuration; this method does not check whether an equal entry is already stored.
        MainApplication.getWorkConfiguration().searchHistoryStore().save(historyBean)
    }
}
