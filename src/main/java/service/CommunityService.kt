package service

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The community module's service that the community home asks the router for: it attaches the post
 * entrance to the page's view (calling back when a post was sent or the page is to refresh) and opens
 * the post page. No module provides it here.
 */
interface CommunityService {
    fun attach(root: View, bottomOffset: Int, onPostSuccess: () -> Unit, onRefresh: () -> Unit)

    fun detach(root: View)

    fun openPostPage(fragment: Fragment, type: Int, params: Map<String, String?>)
}
