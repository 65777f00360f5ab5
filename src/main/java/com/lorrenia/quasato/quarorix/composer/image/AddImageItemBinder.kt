/*
 * Supplies the grid tile that asks for another image. It inflates the add layout, makes the whole
 * tile clickable and forwards each click to whichever AddImageListener was set last. The model
 * carries no data, so binding has nothing to do.
 */
package com.lorrenia.quasato.quarorix.composer.image

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import adapter.ViewHolderDelegate

class AddImageItemBinder : ViewHolderDelegate<AddImageItemBinder.AddImageViewHolder, AddImageItemBinder.AddImageModel>() {

    /**
     * Stays null until setListener is called, and clicks made before then are dropped.
     */
    private var listener: AddImageListener? = null

    private fun onAddClick(view: View) {
        listener?.onAddRequested()
    }

    override fun createViewHolder(parent: ViewGroup): AddImageViewHolder = AddImageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_image_element_add, parent, false)
    ).apply {
        itemView.setOnClickListener { onAddClick(it) }
    }

    override fun onBindViewHolder(parent: AddImageViewHolder, model: AddImageModel) {
    }

    fun setListener(listener: AddImageListener?) {
        this.listener = listener
    }

    class AddImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class AddImageModel
    interface AddImageListener {
        fun onAddRequested()
    }
}
