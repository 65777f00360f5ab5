/*
 * Subclasses bind rows and pick view types from a cursor that has already been moved to the row.
 * The base class does the move itself. It returns 0 or NO_ID when there is no cursor or the move
 * fails.
 */
package com.lorrenia.photoalbum.internal.ui.adapter

import android.database.Cursor
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over a cursor: each row is bound at the cursor's position; a new cursor replaces the old, which is closed. */
abstract class RecyclerViewCursorAdapter<VH : RecyclerView.ViewHolder>(private var cursor: Cursor?) : RecyclerView.Adapter<VH>() {

    init {
        // Stable ids are read from the _ID column, so every cursor given must have that column.
        setHasStableIds(true)
    }

    protected abstract fun onBindViewHolder(holder: VH, cursor: Cursor)

    protected abstract fun getItemViewType(position: Int, cursor: Cursor): Int

    override fun onBindViewHolder(holder: VH, position: Int) {
        val c = cursor ?: return
        if (c.moveToPosition(position)) onBindViewHolder(holder, c)
    }

    override fun getItemViewType(position: Int): Int {
        val c = cursor ?: return 0
        return if (c.moveToPosition(position)) getItemViewType(position, c) else 0
    }

    /**
     * A closed cursor counts as empty, so nothing is bound from it.
     */
    override fun getItemCount(): Int = cursor?.takeUnless { it.isClosed }?.count ?: 0

    override fun getItemId(position: Int): Long {
        val c = cursor ?: return RecyclerView.NO_ID
        return if (c.moveToPosition(position)) c.getLong(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)) else RecyclerView.NO_ID
    }

    fun swapCursor(newCursor: Cursor?) {
        // Passing the same cursor again does nothing, so it is not closed while still in use.
        if (newCursor === cursor) return
        cursor?.close()
        cursor = newCursor
        notifyDataSetChanged()
    }

    fun getCursor(): Cursor? = cursor
}
