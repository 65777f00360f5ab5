/*
 * A FrameLayout for picking a community cover image. Tapping the empty cover area asks the
 * listener to start an upload. setCover shows the image with Glide and reveals a delete icon, and
 * that icon clears both stored values and hides the image. getCoverAddress tells the caller which
 * stored value to use. A highlight set by showHighlight is removed once a non-empty cover is
 * shown.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R as SharedR

import databinding.CommunityCreateSocialUploadCoverBinding

class CommunityCreateSocialUploadCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = CommunityCreateSocialUploadCoverBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: CommunityCreateSocialUploadCoverListener? = null

    /**
     * coverPath and coverUrl are stored separately. setCover displays coverPath first, while
     * getCoverAddress returns coverUrl first.
     */
    private var coverPath: String? = null

    private var coverUrl: String? = null

    private var isShowHighlight = false

    init {
        binding.socialUploadCover.setOnDebouncedClick {
            onCoverDeleteClicked()
        }
        binding.ivCoverDelete.setOnDebouncedClick {
            clearCover()
        }
    }

    /**
     * An upload is requested only while the delete icon is hidden, that is, while no cover is
     * shown. Tapping a shown cover does nothing.
     */
    private fun onCoverDeleteClicked() {
        if (binding.ivCoverDelete.visibility != View.VISIBLE) {
            listener?.onClickUploadCover()
        }
    }

    /**
     * Clearing does not notify the listener and does not bring back the highlight.
     */
    private fun clearCover() {
        coverPath = null
        coverUrl = null
        binding.ivCover.visibility = View.GONE
        binding.ivCoverDelete.visibility = View.GONE
    }

    private fun clearHighlight() {
        if (isShowHighlight) {
            isShowHighlight = false
            binding.socialUploadCover.setBackgroundResource(R.drawable.bg_community_create_social_item)
        }
    }

    fun setCover(coverPath: String?, coverUrl: String?) {
        this.coverPath = coverPath
        this.coverUrl = coverUrl
        val displayUri = coverPath ?: coverUrl
        // The elvis operator falls back only on null, so coverPath "" with a URL set gives
        // displayUri "", and nothing is shown.
        if (displayUri?.isNotEmpty() == true) {
            (binding.ivCover.context?.takeIf { context ->
                isValidContext(context)
            }?.let { Glide.with(it) })?.load(displayUri)?.placeholder(SharedR.color.default_cover_color)?.transform(
                RoundedCorners(12.dp)
            )
                ?.into(binding.ivCover)

            // These views are made visible even when the context check skipped the Glide load.
            binding.ivCoverDelete.visibility = View.VISIBLE
            binding.ivCover.visibility = View.VISIBLE
            clearHighlight()
        } else {
            binding.ivCoverDelete.visibility = View.GONE
            binding.ivCover.visibility = View.GONE
        }
    }

    fun showHighlight() {
        isShowHighlight = true
        binding.socialUploadCover.setBackgroundResource(R.drawable.bg_community_create_social_item_highlight)
    }

    /**
     * A non-empty coverUrl is returned with false. Otherwise coverPath, possibly null, is returned
     * with true.
     */
    fun getCoverAddress(): Pair<String?, Boolean> {
        if (coverUrl.isNullOrEmpty()) {
            return Pair(coverPath, true)
        } else {
            return Pair(coverUrl, false)
        }
    }

    /**
     * Only the stored URL changes. The image and delete icon stay as they were, and
     * getCoverAddress now returns this URL if it is non-empty.
     */
    fun setCoverUrl(coverUrl: String?) {
        this.coverUrl = coverUrl
    }

    fun setOnClickCommunityCreateSocialUploadCoverListener(listener: CommunityCreateSocialUploadCoverListener) {
        this.listener = listener
    }
}
