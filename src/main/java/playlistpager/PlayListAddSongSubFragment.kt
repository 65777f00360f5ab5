/*
 * Shows one tab of the add-songs screen as a RecyclerView. When its view is created, it asks the
 * host PlayListAddSongActivity's presenter for the playlist id, loads this tab's kind of
 * recordings from the API on an IO thread, and submits them as rows to a LegoAdapter. Row taps
 * open the recording, add taps go to the host presenter with this tab's sub-page name, and
 * friend-section titles open the full friend list. Pending loads are cleared when the view is
 * destroyed.
 */
package playlistpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.playlist.PlayListAddSongActivity
import com.lorrenia.quasato.playlist.PlayListAddSongFriendActivity
import com.lorrenia.quasato.playlist.component.PlayListAddSongFriendTitleComponent
import com.lorrenia.quasato.playlist.fragment.PlayListAddSongFriendAllFragment
import com.lorrenia.quasato.playlist.component.PlayListSearchSMComponent
import com.lorrenia.quasato.user.UserManager
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * One page of the add-songs screen: the recordings of its kind ([TYPE_RECOMMEND], [TYPE_FRIEND],
 * [TYPE_MINE]) for the screen's playlist, each with its add button, which adds it through the
 * screen's presenter.
 */
class PlayListAddSongSubFragment : Fragment(), PlayListSearchSMComponent.InteractionListener,
    PlayListAddSongFriendTitleComponent.SongFriendTitleInteraction {

    /**
     * Read lazily from the arguments that newInstance sets; a fragment with no arguments falls
     * back to the recommend tab.
     */
    private val type by lazy { arguments?.getInt(EXTRA_TYPE) ?: TYPE_RECOMMEND }
    /**
     * Empty when no arguments are set, so adds are then logged with an empty sub-page name.
     */
    private val subPageName by lazy { arguments?.getString(EXTRA_SUB_PAGE_NAME) ?: "" }
    private val adapter = LegoAdapter()
    private val disposables = CompositeDisposable()

    /**
     * Registers the two row types this page submits: SearchModel rows and friend-section title
     * rows.
     */
    init {
        adapter.addComponent(PlayListSearchSMComponent(this))
        adapter.addComponent(PlayListAddSongFriendTitleComponent(this))
    }

    /**
     * Null when another activity hosts this fragment, which turns both loading and adding into
     * no-ops.
     */
    private val addSongActivity: PlayListAddSongActivity? get() = activity as? PlayListAddSongActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a host presenter or a playlist id, the page stays empty and nothing is
        // requested.
        val playListId = addSongActivity?.presenter?.getPlayListId() ?: return
        // The request runs on the IO scheduler and the adapter update on the main thread; any
        // failure only shows the network-error toast.
        disposables.add(load(playListId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.submitItems(ArrayList<Any>(it)) }, { showShortRes(R.string.network_error) }))
    }

    /** The page's recordings as rows: the server's list for this playlist. */
    private fun load(playListId: Long): Observable<List<Any>> {
        val api = MelodiApplication.applicationComponent.httpClient.getApiService()
        return when (type) {
            // Mutual friends' recordings come first, then followees' recordings, and each section
            // appears only if it has tweets.
            TYPE_FRIEND -> api.recordListFriend(playListId).map {
                // Each kind under its title, which opens all of that kind.
                section(R.string.playlist_add_song_tab_friend, PlayListAddSongFriendAllFragment.TYPE_MUTUAL, it.itemsFriend) +
                    section(R.string.following, PlayListAddSongFriendAllFragment.TYPE_FOLLOW, it.itemsFollow)
            }
            // The signed-in user's own recordings for this playlist; a null records list gives no
            // rows.
            TYPE_MINE -> api.recordListMine(UserManager.getUserId(), playListId).map { products ->
                products.records.orEmpty().map { PlayListSearchSMComponent.SearchModel(it) }
            }
            else -> api.recordListRecommend(playListId).map { tweetRows(it.items.orEmpty()) }
        }
    }

    /**
     * A null or empty list yields no rows at all, not even its title. For example, two friend
     * tweets and no followee tweets give one title row plus two rows.
     */
    private fun section(title: Int, type: Int, tweets: List<TweetContainerBean>?): List<Any> =
        if (tweets.isNullOrEmpty()) emptyList()
        else listOf(PlayListAddSongFriendTitleComponent.SongFriendTitleModel(title, type)) + tweetRows(tweets)

    /**
     * Here the type is the section title's type (mutual or follow), not this tab's type.
     */
    override fun onTypeClick(type: Int) {
        val playListId = addSongActivity?.presenter?.getPlayListId() ?: return
        PlayListAddSongFriendActivity.start(context, playListId, type, subPageName)
    }

    /**
     * Containers without a tweetBean are dropped, so a section can have fewer rows than tweets.
     */
    private fun tweetRows(tweets: List<TweetContainerBean>) =
        tweets.mapNotNull { it.tweetBean }.map { PlayListSearchSMComponent.SearchModel(it) }

    override fun onItemClick(recording: Recordings) {
        DeepLinkRouter.open(context, CommunityRouter.buildRecordingUrl(recording.recording?.id, recording.recording?.smId, rInfo = recording.rInfo))
    }

    /**
     * The model may be null; it is passed on as is, together with this tab's sub-page name.
     */
    override fun onAddClick(model: Recordings?) {
        addSongActivity?.presenter?.addRecordingToPlaylist(model, subPageName)
    }

    /**
     * clear disposes pending loads so that no result reaches the adapter after the view is gone,
     * while the composite stays usable for the next view.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * The tab kinds; their values match the tab positions the pager adapter lists.
         */
        const val TYPE_RECOMMEND = 0
        const val TYPE_FRIEND = 1
        const val TYPE_MINE = 2
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_SUB_PAGE_NAME = "sub_page_name"

        /** A page of [type]; its adds are logged under the screen's page and source names. */
        fun newInstance(type: Int, pageName: String, sourceName: String): PlayListAddSongSubFragment =
            PlayListAddSongSubFragment().also {
                it.arguments = Bundle().apply {
                    putInt(EXTRA_TYPE, type)
                    // Joins page, source and tab type with underscores: page "add", source
                    // "detail" and type 2 give "add_detail_2".
                    putString(EXTRA_SUB_PAGE_NAME, "${pageName}_${sourceName}_$type")
                }
            }
    }
}
