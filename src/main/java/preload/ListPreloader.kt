/*
 * Reads the last visible position from the list's LinearLayoutManager and the rows from its
 * LegoAdapter. It then asks Glide to preload the cover urls of the rows just after that position.
 * Lists with another layout manager or adapter are left alone.
 */
package preload

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.newsing.component.SingProSubChorusComponent
import com.lorrenia.quasato.newsing.component.SingProSubMasterComponent
import com.lorrenia.quasato.newsing.component.SingProSubTemplateComponent
import com.quavarex.lego.LegoAdapter

/**
 * Loads the covers of the rows just below a list's visible ones into Glide's cache, so they show
 * at once when scrolled to.
 */
object ListPreloader {
    /**
     * How many rows past the last visible one are looked at.
     */
    private const val AHEAD = 6

    fun preload(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val items = (recyclerView.adapter as? LegoAdapter)?.items ?: return
        val last = manager.findLastVisibleItemPosition()
        // The position is -1 when no row is laid out.
        if (last < 0 || !isContextValid(recyclerView.context)) return
        // Example: last visible 10 with 20 rows loads rows 11 to 16; with 13 rows only 11 and 12;
        // when the last row is visible the range is empty.
        for (i in last + 1..minOf(last + AHEAD, items.size - 1)) {
            val cover = coverOf(items[i]) ?: continue
            Glide.with(recyclerView.context).load(cover).preload()
        }
    }

    /**
     * Only these three row models give a cover; any null along the chain gives null and the row is
     * skipped.
     */
    private fun coverOf(item: Any?): String? = when (item) {
        is SingProSubMasterComponent.SongItem -> item.song.cover_image
        is SingProSubChorusComponent.ChorusModel -> item.data.tweetBean?.recoding?.recording?.cover_image
        is SingProSubTemplateComponent.SubTemplateItem -> item.data.tweetBean?.recoding?.recording?.templateBean?.cover43Url
        else -> null
    }
}
