/*
 * Binds a topic guide card inside a LegoComponent list. getViewHolder inflates the binding, and
 * onBindData passes each GuideModel to ViewHolder.bind, which fills in the cover, name and
 * description and wires up the clicks. Tapping the card opens the topic through TopicRouter. The
 * enter button may first show a dialog whose Boolean result goes to onLoginResult. The close
 * button removes the card from the LegoAdapter that owns it. All listeners are set again on every
 * bind, so each one holds the model that is currently bound.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.general.R as GeneralR
import databinding.StaggerTopicGuideBinding
import dialog.DialogBuilder
import navigation.TopicRouter
import lifecycle.ActivityTracker

class StaggerTopicGuideComponent : LegoComponent<StaggerTopicGuideComponent.ViewHolder, StaggerTopicGuideComponent.GuideModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = StaggerTopicGuideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: GuideModel) {
        holder.bind(model)
    }

    class GuideModel(val topic: TopicModel)

    class ViewHolder(private val binding: StaggerTopicGuideBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: GuideModel) {
            val model: TopicModel = model.topic

            // smCover is used unless it is null or blank, so an smCover of "" falls back to
            // coverUrl.
            val cover = model.smCover?.takeIf { !it.isBlank() } ?: model.coverUrl
            // The load runs only when isAlive() holds for the view's context; if it doesn't, the
            // image keeps whatever it last showed.
            if (binding.coverImage.context.isAlive()) {
                Glide.with(binding.coverImage)
                        .load(cover)
                        .p0(R.drawable.Q2)
                        .I0(l_2(), g0_2(8.dpToPx()))
                        .into(binding.coverImage)
            }

            val description = model.description
            // The safe cast and the safe calls below leave the name's layout untouched if its
            // params are not ConstraintLayout params.
            val topicParams = binding.nameText.layoutParams as? ConstraintLayout.LayoutParams
            if (description.isNullOrBlank()) {
                binding.descriptionText.visibility = View.GONE
                topicParams?.topMargin = 0
                topicParams?.k = binding.coverImage.id
            } else {
                binding.descriptionText.visibility = View.VISIBLE
                topicParams?.k = ConstraintLayout.LayoutParams.UNSET
            }
            // The text is set even when the view is hidden, so a recycled holder never keeps the
            // previous topic's description.
            binding.descriptionText.text = description ?: ""

            binding.nameText.text = model.name ?: ""

            // isOfficial is nullable, so null counts as not official; the start drawable is always
            // R2, and the end drawable is added only when isOfficial is true.
            if (model.isOfficial == true) {
                binding.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.R2, 0, GeneralR.drawable.m0, 0)
            } else {
                binding.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.R2, 0, 0, 0)
            }

            binding.enterButton.setOnClickListener {
                if (UserManager.isLogin()) {
                    DialogBuilder(ActivityTracker.topActivity()).show(true)
                            .subscribe { onLoginResult(holder = this, model = model, it) }
                } else {
                    TopicRouter.openTopic(binding.root.context, topic = model)
                }

            }
            // Tapping anywhere on the card opens the topic directly, whatever the login state.
            binding.root.setOnClickListener {
                TopicRouter.openTopic(binding.root.context, topic = model)
            }
            binding.closeButton.setOnClickListener {
                // If the holder is not attached to a LegoAdapter, the click does nothing.
                val adapter = bindingAdapter as? LegoAdapter ?: return@setOnClickListener
                // RecyclerView reports -1 for a holder that has no position, so the guard keeps
                // both calls within the bounds of the list returned by u().
                if (adapter.u().size > layoutPosition && layoutPosition >= 0) {
                    adapter.notifyItemRemoved(layoutPosition)
                    adapter.u().removeAt(layoutPosition)
                }

            }
        }

        /**
         * Only a true emission opens the topic; false leaves the user on the list.
         */
        private fun onLoginResult(holder: ViewHolder, model: TopicModel, hasLogin: Boolean) {
            if (hasLogin) {
                // login success.
                TopicRouter.openTopic(holder.binding.root.context, topic = model)
            }
        }
    }
}
