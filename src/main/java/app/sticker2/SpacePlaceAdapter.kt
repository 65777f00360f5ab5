/*
 * Supplies a row whose whole appearance comes from the inflated item_space_place_data layout. The
 * model and view holder carry no fields, so there is nothing to bind.
 */
package app.sticker2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import adapter.ViewHolderDelegate

class SpacePlaceAdapter : ViewHolderDelegate<SpacePlaceAdapter.SpacePlaceViewHolder, SpacePlaceAdapter.SpacePlaceModel>() {
    override fun createViewHolder(parent: ViewGroup): SpacePlaceViewHolder {
        val itemView = ResourceUtils.getLayoutInflater().inflate(R.layout.item_space_place_data, parent, false)
        return SpacePlaceViewHolder(itemView)
    }

    /**
     * Left empty because every model instance is identical, so rebinding a recycled holder cannot
     * change what the row shows.
     */
    override fun onBindViewHolder(holder: SpacePlaceViewHolder, model: SpacePlaceModel) {
    }

    class SpacePlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    class SpacePlaceModel {

    }
}
