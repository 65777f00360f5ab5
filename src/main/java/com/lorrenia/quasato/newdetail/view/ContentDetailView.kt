/*
 * Shows up to two stacked user photos for a content item and opens a detail dialog when tapped.
 * bindUserPhotos sets visibility from the photo list, fills the two image views and installs a
 * click listener that passes the same beans and FragmentManager on to showCommentDialog.
 */
package com.lorrenia.quasato.newdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.tweet.ContentDetailTabsBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.newdetail.fragments.ContentDetailDialogFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.starmakerapp.R
import databinding.ContentDetailBinding
import image.ImageLoader

class ContentDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding = ContentDetailBinding.bind(View.inflate(context, R.layout.mf, this))

    fun bindUserPhotos(
        contentDetailTabs: ContentDetailTabsBean?,
        tweetBean: TweetBean?,
        fragmentManager: FragmentManager
    ) {
        // A null bean, a null list or an empty list all hide the whole view, and no click listener
        // is set in that case.
        if (contentDetailTabs?.userPhotos.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            contentDetailTabs?.userPhotos?.apply {
                // One photo uses only the bottom image; two or more put the first in the top image
                // and the second in the bottom, and any further photos are not shown.
                if (size == 1) {
                    binding.ivHeadPhotoDown.setVisible()
                    binding.ivHeadPhotoTop.setGone()
                    ImageLoader.load(binding.ivHeadPhotoDown, getOrNull(0))
                } else {
                    binding.ivHeadPhotoDown.setVisible()
                    binding.ivHeadPhotoTop.setVisible()
                    ImageLoader.load(binding.ivHeadPhotoTop, getOrNull(0))
                    ImageLoader.load(binding.ivHeadPhotoDown, getOrNull(1))
                }
            }
            this.setOnClickListener {
                showCommentDialog(contentDetailTabs, tweetBean, fragmentManager, it)
            }
        }
    }

    private fun showCommentDialog(
        contentDetailTabs: ContentDetailTabsBean?,
        tweetBean: TweetBean?,
        it: FragmentManager,
        view: View
    ) {
        // The dialog is shown under the tag "CommentDialogFragment", and a click analytics event
        // is logged each time it opens.
        ContentDetailDialogFragment.newInstance(
            contentDetailTabs, tweetBean
        ).show(it, "CommentDialogFragment")
        AnalyticsTracker2.logEvent("common_feeddetailspage_interactfold_button_click")
    }


}
