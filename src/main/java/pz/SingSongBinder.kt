package pz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.binder.BaseSongBinder
import page.PageNameProvider

/**
 * A song row of the live room's song picker ([tab]'s list): the sing list's row with its order (R.id.y) and
 * add-to-queue (R.id.v) buttons shown, which reach the page's click listener as the row's other views do.
 */
class SingSongBinder(
    context: Context,
    itemClickListener: BaseSingBinder.ItemClickListener?,
    pageNameProvider: PageNameProvider,
    private val tab: TabBean?,
) : BaseSongBinder(context, itemClickListener, pageNameProvider) {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder = super.createViewHolder(inflater, parent)
        listOfNotNull(holder.ivOrderSong, holder.ivAddSong).forEach { button ->
            button.visibility = View.VISIBLE
            button.setOnClickListener { itemClickListener?.onItemClick(button, binderClass, holder.song) }
        }
        return holder
    }
}
