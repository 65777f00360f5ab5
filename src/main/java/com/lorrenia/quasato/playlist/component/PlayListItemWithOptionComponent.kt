/*
 * Binds a playlist row with a cover image, a name, a second text line and a checkbox that marks
 * the playlist for deletion. onBindData picks the second line from listItemType, greys both texts
 * for deleted playlists and loads the cover with Glide. The checked state is kept in
 * PlayListOptionItem.isSelect. Each toggle writes back to that field and goes to
 * PlayListOptionListener with the playlist id, so the list owner can track which playlists are
 * selected.
 */
package com.lorrenia.quasato.playlist.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.starmakerapp.R

class PlayListItemWithOptionComponent(private val playListItemOptionListener: PlayListOptionListener, private val listItemType: String? = null) : LegoComponent<PlayListItemWithOptionComponent.ViewHolder, PlayListItemWithOptionComponent.PlayListOptionItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.g9, parent, false))
    }

    override fun onBindData(holder: ViewHolder, item: PlayListOptionItem) {
        val playlist = item.itemModel
        holder.name.text = playlist?.name

        // listItemType is fixed for the component instance, so all rows it binds use the same
        // second line: "collect" shows the author, and any other value, null included, shows the
        // song count.
        when (listItemType) {

            "collect" -> setPlaylistAuthor(playlist, holder)
            else -> setPlaylistDesc(playlist, holder)
        }

        // The check is against true, so a null playlist or a null flag counts as not deleted and
        // gets the normal colors.
        val nameColor = ResourceUtils.getColor(
                if (playlist?.isDeleted == true) com.lorrenia.quasato.onlinelib.R.color.a else com.lorrenia.quasato.shared.resource.R.color.Z0)
        val playNumColor = ResourceUtils.getColor(
                if (playlist?.isDeleted == true) com.lorrenia.quasato.onlinelib.R.color.a else com.lorrenia.quasato.shared.resource.R.color.e1)
        holder.name.setTextColor(nameColor)
        holder.playNum.setTextColor(playNumColor)

        // The whole load is skipped when the view's context fails isValidContext. The same
        // drawable serves as placeholder and error image.
        holder.ivCover.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }?.load(item.itemModel?.cover)?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)?.dontAnimate()?.into(holder.ivCover)
        // detach the listener of the previously bound item so recycling does not report it
        holder.cbSelectDelete.setOnCheckedChangeListener(null)
        // The state is restored while no listener is attached, so rebinding does not itself call
        // onDeleteToggled.
        holder.cbSelectDelete.isChecked = item.isSelect
        holder.cbSelectDelete.setOnCheckedChangeListener { _, isChecked ->
            item.isSelect = isChecked
            // A missing playlist or id is reported as -1.
            playListItemOptionListener.onDeleteToggled(isChecked, playlist?.playListId
                    ?: -1L)
        }

    }

    private fun setPlaylistDesc(itemModel: PlayListDetailModel?, holder: ViewHolder) {
        // If formatCount gives null, "0" is put into the formatted string instead.
        holder.playNum.text = ResourceUtils.formatString(com.lorrenia.quasato.shared.resource.R.string.yW, NumberFormatUtils.formatCount(itemModel?.songTotal) ?: "0")
    }

    private fun setPlaylistAuthor(itemModel: PlayListDetailModel?, holder: ViewHolder) {
        holder.playNum.text = itemModel?.author?.stageName
    }

    /**
     * An inner class, so each holder keeps a reference to the component that created it.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCover: ImageView by bindView(R.id.Ac)

        val name: TextView by bindView(R.id.rO)

        val playNum: TextView by bindView(R.id.uO)

        val cbSelectDelete: CheckBox by bindView(R.id.W2)
    }

    /**
     * isSelect is mutable so the checkbox listener can store the toggle on the item, and a later
     * rebind of a recycled row shows it again.
     */
    class PlayListOptionItem(
            val itemModel: PlayListDetailModel?,
            var isSelect: Boolean)

    interface PlayListOptionListener {
        fun onMove(fromPosition: Int, toPosition: Int)
        fun onDeleteToggled(isDelete: Boolean, playListId: Long)
    }
}
