/*
 * Renders the create-room entry of the home list, showing a description and an icon for either a
 * live or a KTV creation type. The holder is inflated from its binding and remembered in
 * mViewHolder. Each bind passes the model's createType to onItemClick on click and loads
 * createIcon through Glide, with a type-specific local drawable as fallback.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.onlinelib.R.drawable
import databinding.CreateEntryBinding

class MainHomeSocialCreateEntryComponent(
    val onItemClick: (type: String) -> Unit
) :
    LegoComponent<MainHomeSocialCreateEntryComponent.ViewHolder, MainHomeSocialCreateEntryComponent.CreateEntryModel>() {
    private var mViewHolder: ViewHolder? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = CreateEntryBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding, binding.root).apply {
            mViewHolder = this
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: CreateEntryModel) {
        viewHolder.itemView.setOnClickListener {
            onItemClick(model.createType)
        }

        if (model.createType == CREATE_TYPE_LIVE) {
            viewHolder.binding.tvDesc.text = model.createDesc ?: ""
        } else {
            viewHolder.binding.tvDesc.text = model.createDesc ?: ""
        }

        // Any createType other than CREATE_TYPE_LIVE gets the KTV drawable. That drawable serves
        // as both placeholder and error image, so a null or failing createIcon still shows an
        // icon.
        val tempDrawable = if (model.createType == CREATE_TYPE_LIVE) drawable.ic_create_live else drawable.ic_create_ktv

        // Loading is skipped when isValidContext rejects the icon view's context.
        viewHolder.binding.ivIcon?.takeIf { isValidContext(it.context) }?.let {
            Glide.with(it)?.load(model.createIcon)?.placeholder(tempDrawable)
                ?.error(tempDrawable)?.into(viewHolder.binding.ivIcon)
        }
    }

    /**
     * Defaults to the live type with no description and no remote icon; a null createDesc shows
     * empty text.
     */
    class CreateEntryModel(
        val createType: String = CREATE_TYPE_LIVE,
        val createDesc: String? = null,
        val createIcon: String? = null
    )

    class ViewHolder(val binding: CreateEntryBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val CREATE_TYPE_LIVE = "create_live"
        const val CREATE_TYPE_KTV = "create_ket"
    }
}
