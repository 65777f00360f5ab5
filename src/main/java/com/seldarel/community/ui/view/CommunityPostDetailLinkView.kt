package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.resource.R
import nk.CommunityPostDetailLinkBinding
import x90.CommunityRouter
import x90.DeepLinkRouter

class CommunityPostDetailLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: CommunityPostDetailLinkBinding = CommunityPostDetailLinkBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Repost from the most recent bindTweet call, or null while the view is hidden.
     */
    private var repost: TweetBean? = null

    init {
        // Stays hidden until a bind finds a repost.
        visibility = View.GONE
    }

    /** [bindTweet] under the name the image-and-text list row calls. */
    fun bindAction(tweetBean: TweetBean?, logOnClick: () -> Unit) = bindTweet(tweetBean, logOnClick)

    fun bindTweet(tweetBean: TweetBean?, logOnClick: () -> Unit) {
        val repost = tweetBean?.repost
        this.repost = repost
        if (repost == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Cover loading is skipped when the hosting activity is no longer alive; the text fields
        // are still filled.
        val glide = if (isActivityAlive(context)) {
            Glide.with(this)
        } else null
        glide?.load(repost.recoding?.recording?.cover_image)?.into(binding.cover)
        binding.songName.text = repost.recoding?.songName
        // The ?. on these binding fields means the view can be missing from some layout
        // configuration, and in that case the assignment is skipped.
        binding.recordingNumFull?.text = repost.recoding?.recording?.grade
        // Collab-style recordings show the number of joins (0 when missing) and a text button;
        // other recordings show the repost's display count and the play icon.
        if (repost.recoding?.recording?.isCollabStyle() == true) {
            binding.collaboratorCount?.text = ResourceUtils.formatString(
                R.string.z20,
                repost.recoding?.recording?.joins ?: 0
            )
            binding.tvBtn?.text = ResourceUtils.getString(R.string.F9)
            binding.tvBtn?.visibility = View.VISIBLE
            binding.ivPlay?.visibility = View.GONE
        } else {
            binding.collaboratorCount?.text = ResourceUtils.formatString(
                R.string.fh0,
                repost.displayNum.toString()
            )
            binding.tvBtn?.visibility = View.INVISIBLE
            binding.ivPlay?.visibility = View.VISIBLE
            binding.tvBtn?.visibility = View.GONE
        }

        binding.root.setOnClickListener {
            logOnClick()
            if (repost.isSongDisableCopyright){
                ToastUtils.show(ResourceUtils.getString(R.string.JU))
                return@setOnClickListener
            }
            DeepLinkRouter.route(
                it.context, CommunityRouter.getPostDetailDeepLinkUrl(tweetId = repost.tweetId)
            )
        }
    }


}
