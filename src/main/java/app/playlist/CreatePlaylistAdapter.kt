/*
 * Shows a single "create new playlist" row: createViewHolder inflates the row layout,
 * onBindViewHolder writes the model's title into it and wires the create-new area so that a tap
 * reaches the optional listener's onCreateNew. The model carries only the title text, and the
 * click passes no data about the row.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import adapter.ViewHolderDelegate

/** create PlayList Adapter */
class CreatePlaylistAdapter(private val listener: CreateNewClickListener?) :
    ViewHolderDelegate<CreatePlaylistAdapter.CreatePlaylistViewHolder, CreatePlaylistAdapter.CreatePlaylistModel>() {

    /** create Model */
    data class CreatePlaylistModel(@JvmField var title: String) {
        override fun toString(): String = "Model(title=$title)"
    }

    /** Create PlayList ViewHolder */
    class CreatePlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are resolved through the bindView delegate against the inflated item layout.
         */
        val mTvTitle: TextView by bindView(R.id.tv_title)
        val mCreateNewLayout: View by bindView(R.id.rl_playlist_create_new)
    }

    /** Create PlayList ClickListener*/
    interface CreateNewClickListener {
        fun onCreateNew()
    }

    private fun onCreateNewClick(view: View?) {
        listener?.onCreateNew()
    }

    override fun createViewHolder(viewGroup: ViewGroup): CreatePlaylistViewHolder {
        return CreatePlaylistViewHolder(LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_create_playlist_in_profile, viewGroup, false))
    }

    override fun onBindViewHolder(holder: CreatePlaylistViewHolder, model: CreatePlaylistModel) {
        holder.mTvTitle.text = model.title
        // Only the create-new area is clickable, not the whole item; with a null listener a tap
        // does nothing.
        holder.mCreateNewLayout.setOnClickListener { onCreateNewClick(it) }
    }
}
