/*
 * Row delegate that inflates item_guide_bottom_content into a FavoriteViewHolder, fills it from a
 * ChooseFavoriteBean and reports taps to the optional click listener.
 */
package dormevio

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.ChooseFavoriteBean
import delegate.AdapterDelegate

class FavoriteAdapter(
    private var chooseFavoriteCallback: FavoriteClickListener?
) : AdapterDelegate<FavoriteViewHolder, ChooseFavoriteBean>() {
    override fun createViewHolder(viewGroup: ViewGroup): FavoriteViewHolder {
        return FavoriteViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_guide_bottom_content,
                viewGroup,
                false
            )
        )
    }

    override fun bindViewHolder(holder: FavoriteViewHolder, model: ChooseFavoriteBean) {
        // The listener is set again on each bind, so a recycled view always reports the bean it
        // shows now; with a null listener taps do nothing.
        holder.itemView.setOnClickListener { chooseFavoriteCallback?.onFavoriteSelected(model) }
        holder.bind(model)
    }

    override fun onBindExtra(holder: FavoriteViewHolder, model: ChooseFavoriteBean) {
    }

    /**
     * DormeVioPage implements this to turn a tapped bean into a start tab.
     */
    interface FavoriteClickListener {
        fun onFavoriteSelected(bean: ChooseFavoriteBean?)
    }
}
