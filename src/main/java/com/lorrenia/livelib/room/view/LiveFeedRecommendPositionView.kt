package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.deeplink.DeeplinkRouter
import com.bumptech.glide.Glide
import com.lorrenia.livelib.bean.LiveFeedRecommendPositionResponse
import live.list.LiveRecommendPositionViewModel

/**
 * The live hall's recommended position: the picture the server recommends (its view model's state 0), a tap opening its
 * link; hidden while there is none or its load failed.
 */
class LiveFeedRecommendPositionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var viewModel: LiveRecommendPositionViewModel? = null
    private var link: String? = null

    init {
        visibility = GONE
        setOnClickListener { link?.let { DeeplinkRouter.openUrl(context, it) } }
    }

    /** Binds to [activity]'s view model, whose state shows here. */
    fun attach(activity: FragmentActivity?) {
        activity ?: return
        val model = ViewModelProvider(activity)[LiveRecommendPositionViewModel::class.java]
        viewModel = model
        model.pageState.observe(activity) { state -> show(if (state.first == 0) state.second as? LiveFeedRecommendPositionResponse else null) }
    }

    fun refresh() {
        viewModel?.loadRecommendPosition()
    }

    private fun show(position: LiveFeedRecommendPositionResponse?) {
        link = position?.link
        if (position?.image.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        Glide.with(this).load(position!!.image).into(this)
    }
}
