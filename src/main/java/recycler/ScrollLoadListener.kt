package recycler

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** Holds back a list's image loads while it flings and lets them run again once it settles. */
class ScrollLoadListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val requests = Glide.with(recyclerView)
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) requests.pauseRequests() else requests.resumeRequests()
    }
}
