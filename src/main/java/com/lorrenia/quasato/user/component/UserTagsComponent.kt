/*
 * Shows a titled group of interest tags, with an optional icon, as one list row that holds a
 * nested list in a flex layout. Each ViewHolder owns its own LegoAdapter. That adapter is set up
 * with a UserTagsItemComponent, which forwards tag taps to this component's tagListener. bind
 * pushes the group's tags into the adapter, sets the title and loads the icon.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.user.interest.InterestRepository
import databinding.UserTagsBinding

class UserTagsComponent(
    var tagListener: TagClickListener? = null,
) : LegoComponent<UserTagsComponent.ViewHolder, UserTagsComponent.TagGroupModel>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = UserTagsBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: TagGroupModel) {
        viewHolder.bind(model.title, model.icon, model.tagList)
    }

    /**
     * The class is inner so that init can read the outer tagListener. The value is taken when the
     * holder is created, so a later change to tagListener reaches only holders built after that
     * change.
     */
    inner class ViewHolder(private var binding: UserTagsBinding) : RecyclerView.ViewHolder(binding.root) {
        private val adapter = LegoAdapter()

        init {
            adapter.x(
                UserTagsItemComponent(this@UserTagsComponent.tagListener)
            )
            binding.rvTags.layoutManager = FlexboxLayoutManager(binding.rvTags.context).apply {
                V(0)
                W(1)
                U(2)
                X(0)
            }
            binding.rvTags.adapter = adapter
        }

        fun bind(title: String, icon: String, data: List<InterestRepository.InterestTag>) {
            adapter.q(data)
            binding.tvTitle.text = title
            val iv = binding.imgIcon
            // An empty icon URL hides the image view. Otherwise the view is shown and the icon is
            // loaded with Glide. If the context fails isContextValid, the load is skipped and the
            // view stays visible with whatever image it already had.
            if (icon.isEmpty()) {
                iv.visibility = View.GONE
            } else {
                iv.visibility = View.VISIBLE
                binding.imgIcon.context
                    .takeIf { it.isContextValid() }
                    ?.let { Glide.with(binding.imgIcon) }
                    ?.load(icon)
                    ?.into(binding.imgIcon)
            }
        }
    }

    interface TagClickListener {
        fun onTagClick(model: InterestRepository.InterestTag)
    }

    class TagGroupModel(
        val title: String,
        val icon: String,
        val tagList: List<InterestRepository.InterestTag>
    )
}
