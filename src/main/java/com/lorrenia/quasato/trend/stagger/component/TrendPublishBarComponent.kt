/*
 * Renders the publish bar with two buttons and hands the bound model to the callback on each
 * click. The first button reports onPublishBarClicked and the second reports onDraftClicked.
 * Listeners are set once per holder at creation. They find the current model through the
 * R.id.key_model tag that each bind writes on both buttons, so a recycled holder always reports
 * the model it was last bound to.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import app.binding.PublishBarBinding
import adapter.ViewHolderDelegate
import app.trend.adapter.TrendTweetPublishBarAdapter
import app.trend.holder.PublishBarViewHolder

class TrendPublishBarComponent(
    private val interaction: TrendTweetPublishBarAdapter.PublishBarCallback?
) : ViewHolderDelegate<PublishBarViewHolder, TrendTweetPublishBarViewModel>() {

    /**
     * With no tag this returns null. A tag of any other type makes the cast throw.
     */
    private fun modelFromTag(view: View, key: Int): TrendTweetPublishBarViewModel? {
        val binderModel = view.getTag(key)
        return binderModel?.let { it as TrendTweetPublishBarViewModel }
    }

    /** 1st button click */
    private fun onFirstButtonClick(view: View) {
        // A click that comes before any bind finds no tag and is ignored.
        val model = modelFromTag(view, R.id.key_model) ?: return
        interaction?.onPublishBarClicked(model)
    }

    /** 2nd button click */
    private fun onSecondButtonClick(view: View) {
        val model = modelFromTag(view, R.id.key_model) ?: return
        interaction?.onDraftClicked(model)
    }

    override fun createViewHolder(parent: ViewGroup): PublishBarViewHolder {
        val binding = PublishBarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = PublishBarViewHolder(binding)
        // Method references on this component keep the listeners the same for every holder. The
        // per-row data travels only through the tags.
        holder.binding.firstButton.setOnClickListener(this::onFirstButtonClick)
        holder.binding.secondButton.setOnClickListener(this::onSecondButtonClick)
        return holder
    }

    override fun onBindViewHolder(holder: PublishBarViewHolder, model: TrendTweetPublishBarViewModel) {
        // Each bind overwrites the previous model's tag on both buttons.
        holder.binding.firstButton.setTag(R.id.key_model, model)
        holder.binding.secondButton.setTag(R.id.key_model, model)

        holder.bindTweet(model)
    }
}
