package interaction

import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import component.TrendMusicCollabComponent
import component.TrendMusicRepostComponent

/**
 * What a trend page hands its music cards of type [M] (plain, reposted and collab): the music rows'
 * interaction ([TrendMusicModel]: logs under the page's names, the recording, post, user and
 * comments open their pages, follow goes to the server), and the tag of the list that plays them.
 */
class MusicInteraction<M : TrendTweetMusicViewModel>(
    pageName: String?,
    sourceName: String?,
    extraPageName: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TrendMusicModel<M>(pageName, sourceName, extraPageName, apiClient, fragmentManager),
    TrendMusicRepostComponent.Listener<M>, TrendMusicCollabComponent.Listener<M> {
    var pageTag: String? = null
        private set

    fun setPageTag(tag: String?) {
        pageTag = tag
    }
}
