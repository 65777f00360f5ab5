package contract

import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.bean.RankDetail
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.trend.bean.LivePartyItem

/** The song detail page as its presenter drives it. */
interface SingSongDetailView {
    fun onStartSing(title: String?, coverImage: String?)
    fun showSongInfo(songBean: SongBean?)
    fun showArtists(artistList: ArrayList<Artist>?)
    fun showDailyTopState(reason: Int)
    fun hideDailyTop()
    fun showRankDetail(rank: RankDetail?, type: Int)
    fun showLiveParties(list: List<LivePartyItem>?, title: String?, isRecommendMore: Boolean)
}
