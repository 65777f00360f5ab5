package exposure

import androidx.recyclerview.widget.RecyclerView

/** Checks a list's rows for exposure each time its scrolling stops. */
class ExposureScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ExposureHelper.check(recyclerView)
        }
    }
}
