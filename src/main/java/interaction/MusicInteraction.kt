package interaction

import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import component.TrendMusicCollabComponent
import component.TrendMusicComponent
import component.TrendMusicRepostComponent

/**
 * What a trend page hands its music cards of type [M] (plain, reposted and collab): the page's
 * names for its logs, the API client and fragment manager the card's actions use, and the tag of
 * the list that plays them.
 */
class MusicInteraction<M>(
    val pageName: String?,
    val sourceName: String?,
    val extraPageName: String?,
    val apiClient: ApiClient,
    val fragmentManager: FragmentManager?
) : TrendMusicComponent.Listener<M>, TrendMusicRepostComponent.Listener<M>, TrendMusicCollabComponent.Listener<M> {
    var pageTag: String? = null
        private set

    fun setPageTag(tag: String?) {
        pageTag = tag
    }
}
