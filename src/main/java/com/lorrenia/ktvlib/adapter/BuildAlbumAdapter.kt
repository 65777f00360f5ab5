/*
 * Shows an album's photos in a RecyclerView, optionally preceded by an append cell, and supports a
 * multi-select mode. While the adapter is editable and not selecting, positions are shifted by
 * one, and getItemCount, getItemViewType and onBindViewHolder all apply this same rule. Clicks go
 * to the supplied listener with null for the append cell or with the bound photo. In select mode,
 * clicks instead toggle the photo in selectedPhotos.
 */
package com.lorrenia.ktvlib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.models.UserAlbum
import listener.OnItemClickListener

class BuildAlbumAdapter(
    private val context: Context,
    private val editable: Boolean,
    private val itemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var isSelectMode = false
        set(selectMode) {
            field = selectMode
            // Leaving select mode discards the selection. Every change rebinds all rows, because
            // the append cell appears or disappears and this shifts every position.
            if (!selectMode) {
                selectedPhotos.clear()
            }
            notifyDataSetChanged()
        }

    val selectedPhotos: MutableSet<UserAlbum.UserAlbumPhoto> = HashSet()

    var photos: MutableList<UserAlbum.UserAlbumPhoto> = mutableListOf()
        set(value) {
            // Copies into the adapter's own list instead of keeping the caller's list. Nothing is
            // notified here, so the caller must refresh the adapter after assigning.
            field.clear()
            field.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_APPEND) {
            val view = LayoutInflater.from(context).inflate(R.layout.z4, parent, false)
            viewHolder = AppendViewHolder(view)
            viewHolder.itemView.setOnClickListener { view1 -> itemClickListener?.onItemClick(view1, null) }
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.y4, parent, false)
            viewHolder = AlbumViewHolder(view)
            viewHolder.itemView.setOnClickListener { view1 ->
                if (isSelectMode) {
                    // photo is null until the holder is first bound, so such a click changes no
                    // selection but still rebinds.
                    viewHolder.photo?.let {
                        if (selectedPhotos.contains(it)) {
                            selectedPhotos.remove(it)
                        } else {
                            selectedPhotos.add(it)
                        }
                    }
                    notifyDataSetChanged()
                } else {
                    itemClickListener?.onItemClick(view1, viewHolder.photo)
                }
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlbumViewHolder) {
            // Example: editable and not selecting, position 3 reads photos[2], because position 0
            // is the append cell. In select mode, position 3 reads photos[3].
            val photo = photos[position - (if (editable && !isSelectMode) 1 else 0)]
            holder.photo = photo
            // Image loading is skipped when isContextValid rejects the context. The local path is
            // preferred over the cloud URL.
            val requestManager = context?.takeIf { isContextValid(it) }?.let { Glide.with(it) }
            requestManager?.load(photo.localPath ?: photo.cloudUrl)?.into(holder.coverImage)
            // The progress bar stays visible until the photo is marked uploaded. INVISIBLE keeps
            // its space in the layout.
            holder.progressBar.visibility = if (photo.uploaded) View.INVISIBLE else View.VISIBLE
            holder.selectIcon.visibility = if (isSelectMode && selectedPhotos.contains(photo)) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        // While editable and not selecting, position 0 holds an extra "append" cell
        return photos.size + (if (editable && !isSelectMode) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        return if (editable && !isSelectMode && position == 0) {
            VIEW_TYPE_APPEND
        } else {
            VIEW_TYPE_PHOTO
        }
    }

    class AppendViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up on first access and then cached for the holder's lifetime.
         */
        val coverImage: ImageView by lazy { view.findViewById<View>(R.id.w9) as ImageView }
        val selectIcon: ImageView by lazy { view.findViewById<View>(R.id.Aa) as ImageView }
        val progressBar: ProgressBar by lazy { view.findViewById<View>(R.id.Ro) as ProgressBar }
        var photo: UserAlbum.UserAlbumPhoto? = null
    }

    companion object {
        private const val VIEW_TYPE_APPEND = 1
        private const val VIEW_TYPE_PHOTO = 0
    }
}
