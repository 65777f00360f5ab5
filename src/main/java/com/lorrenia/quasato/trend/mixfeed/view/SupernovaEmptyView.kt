/*
 * Fills an empty-state panel from an ActivityGuide: an image, a description, and an action button
 * that routes to the guide's deeplink.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.general.bean.tweet.ActivityGuide
import com.lorrenia.starmakerapp.R
import databinding.SupernovaEmptyBinding
import image.ImageLoader
import router.DeepLinkRouter

class SupernovaEmptyView : FrameLayout {

    private val binding: SupernovaEmptyBinding

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = SupernovaEmptyBinding.bind(
            View.inflate(
                context,
                R.layout.supernova_empty,
                this
            )
        )
    }

    /**
     * Each call rebinds the image and both texts and replaces the button's click listener, so the
     * button follows the most recent guide.
     */
    fun setData(activityGuide: ActivityGuide) {
        ImageLoader.loadImage(binding.ivContent, activityGuide.image)
        binding.tvDesc.text = activityGuide.text
        binding.btnAction.text = activityGuide.buttonText
        binding.btnAction.setOnClickListener {
            // The deeplink is read from the captured guide when the button is tapped.
            DeepLinkRouter.route(context, activityGuide.deeplink)
        }
    }
}
