/*
 * Shows one online member of a topic as an avatar with an online indicator, and opens the member's
 * onlineDeeplink when the row is tapped. getViewHolder inflates the item binding and wraps it in a
 * private ViewHolder. onBindData then forwards the OnlineMemberModel to that holder's bind.
 */
package com.lorrenia.quasato.contentclassify.topic.detail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.user.model.UserModel
import databinding.OnlineMembersItemBinding
import router.DeepLinkRouter

class TopicOnlineMembersComponent : LegoComponent<RecyclerView.ViewHolder, TopicOnlineMembersComponent.OnlineMemberModel>() {

    override fun getViewHolder(container: ViewGroup): RecyclerView.ViewHolder {
        val binding = OnlineMembersItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    /**
     * The safe cast ignores holders of any other type, so nothing is bound to them.
     */
    override fun onBindData(viewHolder: RecyclerView.ViewHolder, model: OnlineMemberModel) {
        (viewHolder as? ViewHolder)?.bind(model)
    }

    class OnlineMemberModel(val user: UserModel)

    private inner class ViewHolder(private val binding: OnlineMembersItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: OnlineMemberModel) {
            binding.root.setOnClickListener {
                DeepLinkRouter.openDeeplink(itemView.context, model.user.onlineDeeplink)
            }
            val user = model.user
            // The avatar request is built only when the image view exists and its context passes
            // isContextValid. Otherwise requestBuilder is null and no image is loaded.
            val requestBuilder = binding.ivAvatar?.takeIf {
                it.context.isContextValid()
            }?.let {
                Glide.with(it)
            }?.load(user.avatar)?.transform(l_2(), n_2())

            requestBuilder?.into(binding.ivAvatar)

            binding.onlineIndicator.visibility = View.VISIBLE
        }

    }
}
