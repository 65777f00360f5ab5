package recommend

import android.content.Context
import app.locker.LockerSongAdapter
import com.quavarex.lego.LegoAdapter

/**
 * The lock screen's recommendations: its song rows ([LockerSongAdapter]), logged on the page and
 * source given. A row's link goes to [onItemClickListener] as a click, its section's more link as a
 * selection.
 */
class RecommendAdapter(context: Context, pageName: String, sourceName: String) : LegoAdapter() {

    interface OnItemClickListener {
        fun onItemClicked(actionUrl: String?)
        fun onItemSelected(actionUrl: String?)
    }

    var onItemClickListener: OnItemClickListener? = null

    init {
        addComponent(LockerSongAdapter(context, pageName, sourceName).apply {
            setActionListener(object : LockerSongAdapter.SongActionListener {
                override fun onOpenUrl(url: String) {
                    onItemClickListener?.onItemClicked(url)
                }

                override fun onOpenMoreUrl(url: String?) {
                    onItemClickListener?.onItemSelected(url)
                }
            })
        })
    }
}
