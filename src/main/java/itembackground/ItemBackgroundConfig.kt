package itembackground

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent

/**
 * The background (placeholder) rows of a list, with the listener that the list's owner hands
 * them; the owners here take the listener's defaults. Each row is blank space as tall as its
 * model asks, kept clear of the list's end edge by [innerMarginEnd].
 */
class ItemBackgroundConfig(val listener: ItemBinderListener?, val innerMarginEnd: Int = 0) :
    LegoComponent<ItemBackgroundConfig.BackgroundViewHolder, ItemBackgroundConfig.BackgroundModel>() {

    interface ItemBinderListener

    /** A placeholder row of [height] pixels. */
    class BackgroundModel(val height: Int)

    class BackgroundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getViewHolder(parent: ViewGroup): BackgroundViewHolder =
        BackgroundViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) })

    private var compact = false

    private var backgroundRes = 0

    /** The drawable each row shows behind it (0: none). */
    fun setItemBackground(resId: Int) {
        backgroundRes = resId
    }

    /** The compact style (the system notices'): each row is half as tall as its model asks. */
    fun applyCompactStyle() {
        compact = true
    }

    override fun onBindData(holder: BackgroundViewHolder, model: BackgroundModel) {
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply { height = if (compact) model.height / 2 else model.height }
        holder.itemView.setPaddingRelative(0, 0, innerMarginEnd, 0)
        if (backgroundRes != 0) holder.itemView.setBackgroundResource(backgroundRes)
    }
}
