package com.lorrenia.ktvlib.magicstage.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children
import com.lorrenia.ktvlib.view.SeatListView

/**
 * The magic stage's seat grid: the room's seats (its cells are SeatAdapter's), the seats of the song's singers marked
 * while they sing. No file of the first commit holds it: written from the seat page's calls.
 */
class MagicStageSeatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SeatListView(context, attrs, defStyleAttr) {

    private val singingUids = HashSet<Long>()

    fun showSingingSeats(uids: List<Long>) {
        singingUids.clear()
        singingUids.addAll(uids)
        seatListView.children.forEach {
            val uid = (it as? MagicStageSeatItemView)?.seatItem?.userInfo?.uid
            it.setBackgroundColor(if (uid != null && uid in singingUids) SINGING else 0)
        }
    }

    fun hideSingingSeats() = showSingingSeats(emptyList())

    /** The singers' seats show their part again (the adapter holds the singers). */
    fun updateChorusSeats(uids: List<Long>) = notifyChanged()

    fun refreshSeatDecoration() = refreshSkins()

    fun refreshSeatAvatars() = notifyChanged()

    private companion object {
        const val SINGING = 0x55FFC83D
    }
}
